package com.lecloud.skin.videoview.pano.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.vod.VodVideoView;

/** Stand-in for the LeCloud skin's panorama video view; the stand-in shows the video flat. */
public class PanoVodVideoView extends VodVideoView {

    public PanoVodVideoView(Context context) {
        super(context);
    }
}
