/*
 * Live view backed by a MobileLivePlayer that stores an identification as its custom id and keeps
 * its own cache and delay settings. As in LiveVideoView, the setters only record values.
 * applyCacheConfig pushes all five to the player when event 208 arrives, after the superclass has
 * handled the config.
 */
package com.lecloud.sdk.videoview.mobile;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.player.live.MobileLivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class MobileLiveVideoView extends BaseMediaDataVideoView {

    /**
     * Same defaults as LiveVideoView; the setters below replace them.
     */
    private int cacheWatermarkLow = 500;
    private int cacheWatermarkHigh = 100;
    private int cachePreSize = 200;
    private int maxDelayTime = 1000;
    private int cacheMaxSize = 10000;

    public MobileLiveVideoView(Context context, String identification) {
        super(context);
        // Runs after super(context) returns, so anything the base constructor does happens before
        // the custom id is set.
        setCustomId(identification);
    }

    @Override
    protected void initPlayer() {
        player = new MobileLivePlayer(context);
    }

    @Override
    protected void applyCacheConfig(int event, Bundle bundle) {
        super.applyCacheConfig(event, bundle);
        if (event == 208) {
            player.setCacheWatermark(cacheWatermarkLow, cacheWatermarkHigh);
            player.setCachePreSize(cachePreSize);
            player.setMaxDelayTime(maxDelayTime);
            player.setCacheMaxSize(cacheMaxSize);
        }
    }

    @Override
    public void setCacheWatermark(int low, int high) {
        cacheWatermarkLow = low;
        cacheWatermarkHigh = high;
    }

    @Override
    public void setCachePreSize(int cachePreSize) {
        this.cachePreSize = cachePreSize;
    }

    @Override
    public void setMaxDelayTime(int maxDelayTime) {
        this.maxDelayTime = maxDelayTime;
    }

    @Override
    public void setCacheMaxSize(int cacheMaxSize) {
        this.cacheMaxSize = cacheMaxSize;
    }

}
