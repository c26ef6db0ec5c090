/*
 * Live playback view that builds a LivePlayer, turns a player event 6001 carrying LiveInfo into a
 * rate-selected data source, and keeps cache and delay settings in its own fields. The setters
 * only record values. The values reach the player when applyCacheConfig sees event 208, so
 * settings changed after that event wait for the next one. seekTimeShift swaps in larger buffers
 * before seeking back in time, and activity states other than 1 go to the empty
 * onActivityStateChanged hook.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.LivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class LiveVideoView extends BaseMediaDataVideoView {

    /**
     * Defaults sent to the player on event 208, unless a setter or seekTimeShift replaces them
     * first.
     */
    private int cacheWatermarkLow = 500;
    private int cacheWatermarkHigh = 100;
    private int cachePreSize = 200;
    private int maxDelayTime = 1000;
    private int cacheMaxSize = 10000;

    public LiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new LivePlayer(context);
    }

    @Override
    protected void onPlayerEvent(int event, Bundle bundle) {
        super.onPlayerEvent(event, bundle);
        if (event == 6001) {
            handleLiveInfo(event, bundle);
        }
    }

    protected void onActivityStateChanged(int activityState) {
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

    protected void handleLiveInfo(int event, Bundle bundle) {
        LiveInfo liveInfo = bundle.getParcelable("data");
        // Only activity state 1 sets a data source. selectRate from the base view picks the rate
        // from the listed vtypes and the default vtype.
        if (liveInfo.getActivityState() == 1) { // 直播中
            ((IMediaDataPlayer) player).setDataSourceByRate(selectRate(liveInfo
                    .getVtypes(), liveInfo.getDefaultVtype()));
        } else { // 活动成其他状态
            onActivityStateChanged(liveInfo.getActivityState());
        }
    }

    /**
     * Records the values without calling the player; applyCacheConfig passes them on later.
     */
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

    /**
     * 支持拖动回看
     */
    @Override
    public void seekTimeShift(long seekTime) {
        // Raises the limits for the time-shifted stream: maxDelayTime goes from 1000 to 50000 and
        // cacheMaxSize from 10000 to 40000. These overwrite any values set through the setters.
        // They are applied only on the next event 208, not by this call.
        this.cacheWatermarkLow = 1000;
        this.cacheWatermarkHigh = 100;
        this.maxDelayTime = 50000;
        this.cachePreSize = 1000;
        this.cacheMaxSize = 40000;
        ((IMediaDataLivePlayer) player).seekTimeShift(seekTime);
    }

    /**
     * 时移监听
     */
    @Override
    public void setTimeShiftListener(ItimeShiftListener itimeShiftListener) {
        ((IMediaDataLivePlayer) player).setTimeShiftListener(itimeShiftListener);
    }

}
