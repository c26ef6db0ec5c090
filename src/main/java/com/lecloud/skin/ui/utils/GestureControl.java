/*
 * Turns touch gestures on a player view into seek, volume and brightness changes. The constructor
 * makes the instance the view's touch listener. onTouch resets state on release or cancel and,
 * while touchable, passes each event to a GestureDetector whose listener does the work. Horizontal
 * drags report a seek offset to the GestureControlListener. Vertical drags change media volume
 * when they start on the right and screen brightness when they start on the left, each with its
 * own popup. The flags seeking, volumeAdjusting and brightnessAdjusting lock a drag to one kind
 * until the finger lifts.
 */
package com.lecloud.skin.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lecloud.skin.popupwindow.GestureBrightnessPopWindow;
import com.lecloud.skin.popupwindow.GestureSeekToPopWindow;
import com.lecloud.skin.popupwindow.GestureVolumePopWindow;

/**
 * 视频手势控制
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class GestureControl implements View.OnTouchListener {

    private static final String TAG = "GestureControl";

    public static final String GESTURE_CONTROL_SEEK_GAP = "gesture_control_seek_gap";

    /**
     * 手势控制事件Id:手指按下
     */
    public static final int GESTURE_CONTROL_DOWN = 5010;

    /**
     * 手势控制事件Id:改变播放进度
     */
    public static final int GESTURE_CONTROL_SEEK = 5011;

    /**
     * 手势控制事件Id:手指弹起
     */
    public static final int GESTURE_CONTROL_UP = 5012;

    public Context mContext;

    private AudioManager audioManager;

    private GestureDetector gestureDetector;

    /**
     * Receives the touches, anchors every popup, supplies the width used to scale seeks and gets
     * performClick on a single tap.
     */
    public View mPlayControllerView;
    /**
     * 最大快进的时间限制,单位为秒
     */
    private int maxSeekGap = 5 * 60;

    private GestureVolumePopWindow volumePopWindow;

    private GestureBrightnessPopWindow brightnessPopWindow;

    public GestureSeekToPopWindow mSeekToPopWindow;

    /**
     * When false, onTouch still resets state on release but skips the detector and returns false.
     */
    public boolean touchable = true;

    private boolean seekable = true;

    private boolean gestureEnabled = true;

    /**
     * Seconds of seek relative to the down point for the current drag; reset to -1 on release or
     * cancel.
     */
    private long seekGap = -1;

    /**
     * These three flags are set once a drag turns into that kind of gesture and are cleared only
     * in onTouch on up or cancel, so a drag cannot switch kinds midway.
     */
    private boolean seeking = false;

    private boolean volumeAdjusting = false;

    private boolean brightnessAdjusting = false;

    /**
     * Last brightness passed to setScreenBrightness, on the 0-255 scale; while it is -1,
     * getScreenBrightness asks ScreenBrightnessManager instead.
     */
    private int brightness = -1;


    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        private float downX;

        private float downY;

        // Volume or brightness percent captured when the popup first appears in a drag; each later
        // scroll adds the drag percent to this value, not to the current level.
        private int startLevel = 0;

        private float currentY;

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            // A tap is passed on as a click on the controller view, and returning false leaves the
            // tap unconsumed.
            mPlayControllerView.performClick();

            return false;

        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX,
                                float distanceY) {

            if (!gestureEnabled)
                return false;

            if (motionEvent1 == null || motionEvent2 == null) return false;

            boolean intercepted = false;

            // The axis is chosen for each event from the latest step, so a mostly vertical drag
            // can reach the seek branch on one sideways step; the flags then keep the other kind
            // blocked.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
//                distanceX 向左划distanceX>0  向右划distanceX<0

                if (volumeAdjusting || brightnessAdjusting || !seekable) {
                    intercepted = true;
                } else {
                    seeking = true;

                    if (!mSeekToPopWindow.isShowing()) {
                        mSeekToPopWindow.showPopWindow(mPlayControllerView);
                    }

                    // The offset is the whole horizontal distance since the down point as a
                    // fraction of the view width, scaled by maxSeekGap; e.g. a 540 px drag right
                    // on a 1080 px view gives 0.5 * 300 = 150 seconds, and a drag left gives a
                    // negative value.
                    float offset = (motionEvent2.getX() - motionEvent1.getX()) / mPlayControllerView.getWidth();
                    seekGap = (long) (offset * maxSeekGap);
                    Log.d(TAG, "seekGap=" + seekGap);

                    if (seekGap >= 0) {
                        mSeekToPopWindow.setImageForward();
                    } else {
                        mSeekToPopWindow.setImageRewind();
                    }
                    if (listener != null) {
                        // The listener gets the total offset from the start of the drag on every
                        // scroll event, not an increment.
                        listener.onSeekTo((int) seekGap);
                    }
                }
            } else {

                // Once a drag is seeking, vertical steps are consumed without changing volume or
                // brightness.
                if (seeking) {
                    intercepted = true;
                } else {
                    currentY = motionEvent2.getY();
                    // Upward drags count as positive because screen y grows downward. The cast
                    // applies to the difference before the multiply, so on a 1000 px tall screen a
                    // 250 px upward drag gives 25.
                    int percent = (int) (downY - currentY) * 100 / ScreenUtils.getHeight(mContext);
                    // The side is decided by the x of the down point, not the current finger
                    // position, so the drag keeps its control even if it crosses the middle.
                    if (ScreenUtils.isInRight(mContext, (int) motionEvent1.getX())) {
                        volumeAdjusting = true;
                        if (!volumePopWindow.isShowing()) {
                            volumePopWindow.showPopWindow(mPlayControllerView);
                            // The start level is read only when the popup first shows in this
                            // drag; popups are dismissed on release, so each new drag reads it
                            // again.
                            startLevel = getVolume();
                        }
                        //上滑distanceY>0  下滑distanceY<0
                        int volume = startLevel + percent;
                        // Clamped to 0-100 so that setVolume, which ignores out-of-range percents,
                        // applies it; e.g. a start of 90 plus 25 gives 100.
                        if (volume > 100) {
                            volume = 100;
                        } else if (volume < 0) {
                            volume = 0;
                        }
                        setVolume(volume);
                        volumePopWindow.setProgress(volume);
                        intercepted = true;

                    } else if (ScreenUtils.isInLeft(mContext, (int) motionEvent1.getX())) {
                        brightnessAdjusting = true;
                        if (!brightnessPopWindow.isShowing()) {
                            brightnessPopWindow.showPopWindow(mPlayControllerView);
                            // Brightness is converted from the 0-255 scale to a percent, e.g. 128
                            // gives 50. The Activity cast requires the constructor's context to be
                            // an Activity for this branch.
                            startLevel = (getScreenBrightness((Activity) mContext)) * 100 / 255;
                            brightnessPopWindow.setProgress(startLevel);
                            // Writes back the rounded percent so the cached brightness matches the
                            // popup; e.g. 50 becomes 127.
                            setScreenBrightness((Activity) mContext, startLevel * 255 / 100);
                        }
                        //上滑distanceY>0  下滑distanceY<0
                        int brightness = startLevel + percent;
                        if (brightness > 100) {
                            brightness = 100;
                        } else if (brightness < 0) {
                            brightness = 0;
                        }
                        setScreenBrightness((Activity) mContext, brightness * 255 / 100);
                        brightnessPopWindow.setProgress(brightness);
                    }


                }

            }
            return intercepted;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {

            downX = motionEvent.getX();
            downY = motionEvent.getY();

            // Returning true from onDown lets the detector keep handling the rest of the gesture
            // and report scrolls.
            return true;
        }
    };

    public GestureControl(Context context, View view) {
        mContext = context;
        mPlayControllerView = view;

        init();

    }

    private void init() {

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        gestureDetector = new GestureDetector(mContext, gestureListener);

        if (mPlayControllerView != null)
            mPlayControllerView.setOnTouchListener(this);

        createPopWindows();
    }

    private void createPopWindows() {
        volumePopWindow = new GestureVolumePopWindow(mContext);
        brightnessPopWindow = new GestureBrightnessPopWindow(mContext);
        mSeekToPopWindow = new GestureSeekToPopWindow(mContext);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean intercepted = false;
        switch (motionEvent.getAction()) {
            // ACTION_UP has no break: after telling the listener that a seek ended, it falls
            // through into the cancel reset.
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    if (listener != null) {
                        listener.onTouchUp();
                    }
                }
            case MotionEvent.ACTION_CANCEL:

                // The reset runs before the event reaches the detector and whatever touchable is,
                // so each new gesture starts with no kind locked and no popup shown.
                brightnessAdjusting = false;
                volumeAdjusting = false;
                seeking = false;
                volumePopWindow.dismiss();
                brightnessPopWindow.dismiss();
                mSeekToPopWindow.dismiss();
                seekGap = -1;

                break;
            default:
                break;
        }

        if (touchable)
            return gestureDetector.onTouchEvent(motionEvent);
        else
            return intercepted;

    }

    /**
     * Lets another view feed events to this instance; the popups stay anchored to the view given
     * at construction.
     */
    public void setTouchView(View view) {
        view.setOnTouchListener(this);
    }


    public int getVolume() {
        if (audioManager == null) return 0;
        // Returns the music stream level as an integer percent, e.g. index 7 of max 15 gives 46;
        // returns 0 when there is no AudioManager.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int percent) {
        if (audioManager == null) return;
        if (percent >= 0 && percent <= 100) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The percent maps back to a stream index rounding down, e.g. 46 of max 15 gives 6;
            // flags 0 shows no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * percent / 100, 0);
        }
    }


    public void setScreenBrightness(Activity activity, int brightness) {
        this.brightness = brightness;
        ScreenBrightnessManager.setScreenBrightness(activity, brightness);
    }

    public int getScreenBrightness(Activity activity) {
        // Once a value is cached it wins, so brightness changes made elsewhere are not seen after
        // the first setScreenBrightness.
        return brightness != -1 ? brightness : ScreenBrightnessManager.getScreenBrightness(activity);
    }

    public void cancelTouchable(boolean cancelTouchable) {
        // The argument is inverted: true turns gesture handling off.
        this.touchable = !cancelTouchable;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    /**
     * onSeekTo receives seconds relative to where the drag began; onTouchUp is sent only when an
     * up event ends a seek drag.
     */
    public interface GestureControlListener {

        void onSeekTo(int seekGap);

        /**
         * 手指离开屏幕
         */
        void onTouchUp();
    }

    private GestureControlListener listener;

    public void setOnGestureControlListener(GestureControlListener l) {
        listener = l;
    }
}
