/*
 * Fetches the play information for one on-demand video and reports it through a single media-data
 * event. requestVod builds a PlayRequest from the stored parameters and the current random value.
 * Its result callback stores the parsed CPVideo, retries on code 10071, and fills a Bundle with
 * the HTTP code, a status code and either the video or the error details. setMediaDataParams
 * resets the retry counter, so each new parameter set allows fresh retries.
 */
package com.letv.android.client.cp.sdk.api.md.play;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.a.d;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.android.client.cp.sdk.api.md.entity.vod.cp.CPVideo;
import com.letv.android.client.cp.sdk.api.md.request.PlayRequest;
import com.letv.android.client.cp.sdk.entity.Medialist;
import com.letv.android.client.cp.sdk.entity.Urllist;

/**
 * vod mediaData
 */
public final class PlayMediaData extends d implements
        IVodMediaData {

    protected CPVideo video;
    /**
     * 请求时间戳
     */
    protected String requestTimestamp;

    protected int retryCount;

    /**
     * 构造方法
     */
    public PlayMediaData(Context context) {
        super(context);
        // Seconds since the epoch at construction, sent as the ran value. On a retry it is
        // replaced by the server timestamp, which then stays for later requests on this instance.
        requestTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public String findUrlByRate(String definition) {
        // Takes the first URL of the first media entry whose vtype equals definition, so video
        // must already be loaded.
        for (Medialist medialist : video.getData().getVideoInfo().getMedialist()) {
            if (medialist.getVtype().equals(definition)) {
                return ((Urllist) medialist.getUrllist().get(0)).getUrl();
            }
        }
        return null;
    }

    @Override
    public String getUserId() {
        if (video != null && video.getData() != null &&
                video.getData().getUserInfo() != null) {
            return video.getData().getUserInfo().getUserId();
        } else {
            return null;
        }
    }

    @Override
    public String getVideoId() {
        if (video != null && video.getData() != null &&
                video.getData().getVideoInfo() != null) {
            return video.getData().getVideoInfo().getVid();
        } else {
            return null;
        }
    }

    @Override
    public void requestVod() {
        PlayRequest playRequest = new PlayRequest();
        playRequest.setParams(d);
        playRequest.setRandom(requestTimestamp);
        playRequest.setContext(f);
        h();
        playRequest.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest request, Object entity) {
                // When g() is true the reply is discarded and no event is sent.
                if (g()) {
                    return;
                }
                i();
                a(false);
                Bundle bundle = new Bundle();
                bundle.putInt("http_code", request.getStatusCode());
                if (entity != null) {
                    video = (CPVideo) entity;
                    video.setUu(d.getString("uuid"));
                    video.setVu(d.getString("vuid"));
                    // 请求时间异常处理
                    if (10071 == video.getCode() && retryCount < 2) {
                        // With retryCount at 0 or 1, a 10071 reply resends the request with the
                        // server timestamp. A third 10071 in a row falls through to the error
                        // branch, so at most three requests are made.
                        requestTimestamp = String.valueOf(video.getTimestamp());
                        retryCount++;
                        requestVod();
                        return;
                    }
                    // Any other non-zero code is reported as status 600003 with the server's code
                    // and message; code 0 gives 600001 with the video attached.
                    if (video.isError()) {
                        bundle.putInt("status_code", 600003);
                        bundle.putInt("stats_code", 153);
                        bundle.putString("error_code", video.getCode() + "");
                        bundle.putString("error_msg", video.getMessage());
                        a("saas", request.getStatusCode(), video.getCode(),
                                video.getMessage());
                    } else {
                        bundle.putInt("status_code", 600001);
                        bundle.putParcelable("data", video);
                    }
                } else {
                    // A null entity, for example from a body that PlayRequest could not parse,
                    // becomes status 600004.
                    a("saas", request.getStatusCode(), null, null);
                    bundle.putInt("status_code", 600004);
                }
                if (e != null) {
                    e.onMediaDataEvent(6000,
                            bundle);
                }
            }
        });
        playRequest.executeOnPoolExecutor();
    }

    @Override
    public void setMediaDataParams(Bundle bundle) {
        super.setMediaDataParams(bundle);
        // Reset so that the next requestVod may again retry twice.
        retryCount = 0;
    }
}
