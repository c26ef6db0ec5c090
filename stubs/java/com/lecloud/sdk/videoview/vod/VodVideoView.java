package com.lecloud.sdk.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/** Stand-in for the LeCloud SDK's on-demand video view: plays as BaseMediaDataVideoView does. */
public class VodVideoView extends BaseMediaDataVideoView {

    public VodVideoView(Context context) {
        super(context);
    }
}
