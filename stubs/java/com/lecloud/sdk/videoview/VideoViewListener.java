package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * Stand-in for the LeCloud video player SDK's listener (the SDK can't be had). Called on the main
 * looper; the event ids are listed in BaseMediaDataVideoView.
 */
public interface VideoViewListener {

    void onStateResult(int event, Bundle bundle);

    /** Gets the definitions of the source (key -> name); returns the key wanted, or "". */
    String onGetVideoRateList(LinkedHashMap<String, String> rateTypes);
}
