/*
 * Holds one on-demand play response: fromJson copies code, message, timestamp and the nested data
 * object from the server JSON, then fillCoverConfig derives logo, loading-picture and watermark
 * settings from the player info. The uu and vu values are not in the JSON, so the caller sets them
 * after parsing. Most CPVideoHolder getters read through data's video info, so they expect data to
 * be present. The object moves between components as a Parcelable whose write and read orders
 * mirror each other.
 */
package com.letv.android.client.cp.sdk.api.md.entity.vod.cp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.api.md.entity.action.WaterConfig;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.letv.android.client.cp.sdk.api.md.entity.vod.CPVideoHolder;
import com.letv.android.client.cp.sdk.entity.Data;
import com.letv.android.client.cp.sdk.entity.Medialist;
import com.letv.android.client.cp.sdk.entity.Playerinfo;
import com.letv.android.client.cp.sdk.entity.Urllist;
import com.letv.android.client.cp.sdk.entity.Watermark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 点播视频实体
 */
public class CPVideo implements Parcelable, CPVideoHolder {

    /**
     * Server status, where 0 means success and isError treats any other value as failure. fromJson
     * leaves it at 0 when the key is missing.
     */
    protected int code;
    protected String message;
    protected Data data;
    /**
     * Server time sent back in the reply; PlayMediaData reuses it as the random value of the next
     * request when it retries.
     */
    protected int timestamp;
    /**
     * Built by fillCoverConfig; stays null when data or its player info is absent.
     */
    private CoverConfig coverConfig;
    private String uu;
    private String vu;

    public static final Parcelable.Creator<CPVideo> CREATOR = new Parcelable.Creator<CPVideo>() {

        @Override
        public CPVideo createFromParcel(Parcel source) {
            return new CPVideo(source);
        }

        @Override
        public CPVideo[] newArray(int size) {
            return new CPVideo[size];
        }

    };

    public CPVideo() {
    }

    /**
     * Rebuilds coverConfig from data's player info. A logo config is added only when the logo
     * picture is non-empty, and the loading picture gets an empty url and position. Watermarks
     * with an empty URL are dropped, so two watermarks where one has an empty URL give a one-item
     * list. The list is set even when it is empty.
     */
    protected static void fillCoverConfig(CPVideo saasVideo) {
        if (saasVideo.getData() != null) {
            Playerinfo playerInfo = saasVideo.getData().getPlayerInfo();
            if (playerInfo != null) {
                saasVideo.coverConfig = new CoverConfig();
                if (!TextUtils.isEmpty(playerInfo.getLogo().getPic())) {
                    saasVideo.coverConfig.setLogoConfig(new WaterConfig(playerInfo
                            .getLogo().getPic(), playerInfo.getLogo().getUrl(),
                            playerInfo.getLogo().getPos()));
                }
                if (!TextUtils.isEmpty(playerInfo.getLoadingpic())) {
                    saasVideo.coverConfig.setLoadingConfig(new WaterConfig(playerInfo
                            .getLoadingpic(), "", ""));
                }
                List<WaterConfig> waterMarks = new ArrayList<>();
                for (Watermark waterMark : playerInfo.getWatermark()) {
                    if (!TextUtils.isEmpty(waterMark.getUrl())) {
                        waterMarks.add(new WaterConfig(waterMark.getUrl(), "", waterMark
                                .getPosition()));
                    }
                }
                saasVideo.coverConfig.setWaterMarks(waterMarks);
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would assign values to the wrong fields.
     */
    protected CPVideo(Parcel source) {
        code = source.readInt();
        message = source.readString();
        data = source.readParcelable(Data.class.getClassLoader());
        timestamp = source.readInt();
        coverConfig = source.readParcelable(CoverConfig.class.getClassLoader());
        uu = source.readString();
        vu = source.readString();
    }

    public static CPVideo fromJson(JSONObject object) {
        CPVideo video = new CPVideo();
        // optInt and optString fall back to 0 and an empty string for missing keys, so a reply
        // without "code" counts as success.
        video.code = object.optInt("code");
        video.message = object.optString("message");
        if (object.optJSONObject("data") != null) {
            video.data = Data.fromJson(object
                    .optJSONObject("data"));
        }
        video.timestamp = object.optInt("timestamp");
        // Runs after data is assigned, because the cover config is derived from it.
        fillCoverConfig(video);
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getUrl(String definition) {
        // Returns the first URL of the first media entry whose vtype equals definition and that
        // has URLs. A matching entry with an empty URL list is skipped in favour of a later match,
        // and null means nothing matched.
        for (Medialist medialist : getData().getVideoInfo().getMedialist()) {
            if (medialist.getVtype().equals(definition)) {
                if (medialist.getUrllist() != null && medialist.getUrllist().size() > 0) {
                    return ((Urllist) medialist.getUrllist().get(0)).getUrl();
                }
            }
        }
        return null;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    @Override
    public String getArk() {
        return getData().getVideoInfo().getArk();
    }

    @Override
    public LinkedHashMap<String, String> getVtypes() {
        // Keeps the media list order. If two entries share a vtype, the later definition replaces
        // the value but the key keeps its first position.
        LinkedHashMap<String, String> vtypes = new LinkedHashMap<>();
        for (Medialist medialist : getData().getVideoInfo().getMedialist()) {
            vtypes.put(medialist.getVtype(), medialist.getDefinition());
        }
        return vtypes;
    }

    @Override
    public String getUserId() {
        return getData().getUserInfo().getUserId();
    }

    @Override
    public String getDefaultVtype() {
        return getData().getVideoInfo().getDefaultvtype();
    }

    @Override
    public String getTitle() {
        return data.getVideoInfo().getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeInt(timestamp);
        dest.writeParcelable(coverConfig, flags);
        dest.writeString(uu);
        dest.writeString(vu);
    }

    @Override
    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    @Override
    public String getAutoPlay() {
        // Always reports "1", whatever the server data says.
        return "1";
    }

    @Override
    public boolean isDownload() {
        // True only for the exact string "1"; a null or any other value gives false.
        return "1".equals(getData().getVideoInfo().getIsdownload());
    }

    @Override
    public boolean isPano() {
        return "1".equals(getData().getVideoInfo().getPa());
    }

    @Override
    public String getVideoDuration() {
        return getData().getVideoInfo().getDuration();
    }

    public boolean isError() {
        return code != 0;
    }

    @Override
    public String getVU() {
        return vu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    @Override
    public String getUU() {
        return uu;
    }

    @Override
    public String getVideoId() {
        return getData().getVideoInfo().getVid();
    }

    @Override
    public String getPid() {
        return getData().getVideoInfo().getPid();
    }

    @Override
    public String getCid() {
        return getData().getVideoInfo().getCid();
    }

    @Override
    public String getBusinessline() {
        return getData().getVideoInfo().getBusinessline();
    }

    @Override
    public Video getCloudVideo() {
        // No cloud video backs this entity; getSaasVideo returns the object itself instead.
        return null;
    }

    @Override
    public CPVideo getSaasVideo() {
        return this;
    }
}
