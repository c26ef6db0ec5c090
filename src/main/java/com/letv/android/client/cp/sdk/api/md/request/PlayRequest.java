/*
 * Builds and parses the HTTP request for on-demand play information. The URL and its query
 * parameters, including a signature, come from the Bundle passed to setParams and the value passed
 * to setRandom, so both must be set before the request runs. parseData turns the response body
 * into a CPVideo.
 */
package com.letv.android.client.cp.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.android.client.cp.sdk.api.md.entity.vod.cp.CPVideo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播播放信息请求
 */
public final class PlayRequest extends HttpRequest {

    protected Bundle params;

    public void setParams(Bundle params) {
        this.params = params;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    /**
     * Sent as ran and also mixed into the signature, so the server sees the same value in both.
     */
    private String random;

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> clientParameter = new HashMap<String, String>();
        return clientParameter;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // The host is whatever this call returns for the key "SAAS"; the scheme is plain http and
        // the path is v1/mms/play.
        builder.authority(new com.lecloud.sdk.api.b.d().a(
                "SAAS"));
        builder.path(new StringBuilder()
                .append("/")
                .append("v1/mms/play").toString());
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlParameter = new HashMap<String, String>();
        urlParameter.put("p", params.getString("businessline"));
        urlParameter.put("cf", LeCloudPlayerConfig.getInstance().getCf());
        urlParameter.put("uu", params.getString("uuid"));
        urlParameter.put("vu", params.getString("vuid"));
        urlParameter.put("format", "json");
        urlParameter.put("pageurl", f_2.getPackageName());
        urlParameter.put("pver", "SaasVod_v0.0.1");
        urlParameter.put("ran", random);
        // The sign nests two calls of the same helper. The inner call is over cf, a constant
        // string and vuid; the outer call is over that result followed by ran and uuid. Changing
        // any of those values changes the sign.
        String sign = com.lecloud.sdk.utils.b.a(
                com.lecloud.sdk.utils.b.a(LeCloudPlayerConfig.getInstance().getCf() + "YOUR_SAAS_SECRET"
                        + params.getString("vuid"))
                        + random + params.getString("uuid"));
        urlParameter.put("sign", sign);
        urlParameter.put("ver", "1.0");
        urlParameter.put("pu", "6");
        urlParameter.put("pet", "0");

        return urlParameter;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> headParameter = new HashMap<String, String>();
        return headParameter;
    }

    @Override
    public Object parseData(Object obj) {
        CPVideo entity = null;
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(obj));
            entity = CPVideo.fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
