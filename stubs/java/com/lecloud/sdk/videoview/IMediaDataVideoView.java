package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the LeCloud video player SDK's video view interface (the SDK can't be had): only
 * the members the app calls. Times are in milliseconds.
 */
public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener listener);

    /** Plays a URL or a local file path. */
    void setDataSource(String path);

    /** Plays the video named by the bundle's "uuid" and "vuid". */
    void setDataSource(Bundle bundle);

    void resetPlayer();

    void onStart();

    void onPause();

    void onDestroy();

    void retry();

    void onConfigurationChanged(Configuration newConfig);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);
}
