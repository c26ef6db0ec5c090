package com.lecloud.skin.videoview.pano.vod;

import android.content.Context;

import com.lecloud.skin.videoview.vod.UIVodVideoView;

/** Stand-in for the LeCloud skin's panorama video view with skin; shown flat, without a skin. */
public class UIPanoVodVideoView extends UIVodVideoView {

    public UIPanoVodVideoView(Context context) {
        super(context);
    }
}
