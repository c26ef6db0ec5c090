package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.vod.VodVideoView;

/** Stand-in for the LeCloud skin's on-demand video view; the stand-in draws no skin of its own. */
public class UIVodVideoView extends VodVideoView {

    public UIVodVideoView(Context context) {
        super(context);
    }
}
