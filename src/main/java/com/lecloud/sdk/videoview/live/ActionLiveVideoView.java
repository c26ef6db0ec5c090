/*
 * Extends the live view so that a player event 6003 carrying an ActionInfo picks one of its
 * LiveInfo entries and, when that entry's status is 1, points the ActionLivePlayer at it by live
 * id. Other outcomes go to the onLiveStatus or onActivityStateChanged hooks, which do nothing
 * here, so subclasses override them to react.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.player.live.ActionLivePlayer;

import java.util.List;

public class ActionLiveVideoView extends LiveVideoView {

    public static final String TAG = "ActionLiveVideoView";

    /**
     * Last live id given to the player by setDataSourceByLiveId; it stays null until an entry with
     * status 1 arrives.
     */
    protected String liveId;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new ActionLivePlayer(context);
    }

    /**
     * Returns the first entry with status 1. If none matches it returns the last entry, and it
     * returns null only for an empty list. Example: statuses [0, 2] yield the status-2 entry,
     * which the caller then reports through onLiveStatus.
     */
    private LiveInfo findActiveLiveInfo(ActionInfo actionInfo) {
        LiveInfo liveInfo = null;
        List<LiveInfo> liveInfos = actionInfo.getLiveInfos();
        for (LiveInfo temp : liveInfos) {
            liveInfo = temp;
            if (temp.getStatus() == 1) {
                break;
            }
        }
        return liveInfo;
    }

    protected void onLiveStatus(int liveStatus) {
    }

    @Override
    protected void onPlayerEvent(int event, Bundle bundle) {
        // The superclass handles every event first, so its own processing runs before the activity
        // data is read.
        super.onPlayerEvent(event, bundle);
        if (event == 6003) {
            handleActivityData(event, bundle);
        }
    }

    protected void handleActivityData(int event, Bundle bundle) {
        ActionInfo actionInfo = bundle.getParcelable("data");
        if (actionInfo.getActivityState() == 1) { // 直播中
            LiveInfo liveInfo = findActiveLiveInfo(actionInfo);
            if (liveInfo != null && liveInfo.getStatus() == 1) { // 处于直播中
                setDataSourceByLiveId(liveInfo.getLiveId());
            } else { // 预约直播中，或结束
                onLiveStatus(liveInfo == null ? -1 : liveInfo.getStatus());
            }
        } else { // 活动成其他状态
            onActivityStateChanged(actionInfo.getActivityState());
        }
    }

    protected void setDataSourceByLiveId(String liveId) {
        // The cast needs the player built in initPlayer to implement IMediaDataActionPlayer, so a
        // subclass that replaces initPlayer must keep that type.
        this.liveId = liveId;
        ((IMediaDataActionPlayer) player).setDataSourceByLiveId(liveId);
    }

}
