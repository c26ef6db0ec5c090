/*
 * Plays a given path through one MediaPlayer at a time. setDataSource releases the old player,
 * posts EVENT_LOADING and prepares asynchronously; onPrepared then sets prepared, which onStart,
 * seekTo and the time getters wait for. Events go out through mainHandler, and resetPlayer drops
 * its pending posts, so an event still queued from an earlier source is discarded. An error only
 * sets failed, which lets retry open the same source again. The surface holder comes from the
 * SurfaceView callbacks and is attached whenever a player and a surface both exist.
 */
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.LinkedHashMap;

/**
 * Stand-in for the LeCloud video player SDK's video view (the SDK can't be had): plays the source
 * it is given through Android's MediaPlayer on a SurfaceView and reports what happens to it to the
 * VideoViewListener, on the main looper. A uuid/vuid bundle is fetched from VOD_URL instead of the
 * LeCloud cloud. An empty or unplayable source is logged and reports nothing more: the app
 * handles no error event.
 */
public class BaseMediaDataVideoView extends FrameLayout implements IMediaDataVideoView, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "BaseMediaDataVideoView";

    /** Loading: at the start (bundle "bufferpercent" 0) and as the stream buffers (percent). */
    public static final int EVENT_LOADING = 201;
    public static final int EVENT_COMPLETION = 202;
    public static final int EVENT_BUFFER_END = 206;
    public static final int EVENT_BUFFER_START = 207;
    /** The source is ready; onStart() plays it. */
    public static final int EVENT_PREPARED = 208;

    /** Where a video is played from, by its vuid. */
    private static final String VOD_URL = "http://vod.lecloud.example/vod/%s.mp4";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private MediaPlayer player;
    private VideoViewListener listener;
    private String source;
    private boolean prepared;
    private boolean failed;
    private int bufferPercent;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        String vuid = bundle.getString("vuid");
        String url = TextUtils.isEmpty(vuid) ? null : String.format(VOD_URL, vuid);
        if (url != null && listener != null) {
            // The stand-in has one definition of a video: the stream itself.
            LinkedHashMap<String, String> rates = new LinkedHashMap<String, String>();
            rates.put(url, "原画");
            // The key the listener returns is not used: with one definition there is nothing to
            // choose.
            listener.onGetVideoRateList(rates);
        }
        setDataSource(url);
    }

    @Override
    public void setDataSource(String path) {
        resetPlayer();
        source = path;
        report(EVENT_LOADING, 0);
        if (TextUtils.isEmpty(path)) {
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(path);
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void resetPlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        failed = false;
        bufferPercent = 0;
    }

    @Override
    public void onStart() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onPause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        resetPlayer();
    }

    /** Opens the last source again if it failed. */
    @Override
    public void retry() {
        if (failed) {
            setDataSource(source);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        report(EVENT_PREPARED, -1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(EVENT_COMPLETION, -1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "playback error " + what + "/" + extra + " on " + source);
        failed = true;
        prepared = false;
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            report(EVENT_BUFFER_START, -1);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            report(EVENT_BUFFER_END, -1);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent != bufferPercent) {
            bufferPercent = percent;
            report(EVENT_LOADING, percent);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    /** Posts an event to the listener on the main looper; a percent >= 0 goes as "bufferpercent". */
    private void report(final int event, int percent) {
        final Bundle bundle = new Bundle();
        if (percent >= 0) {
            bundle.putInt("bufferpercent", percent);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateResult(event, bundle);
                }
            }
        });
    }
}
