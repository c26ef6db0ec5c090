/*
 * Holds one video's id, unique key and duration as strings, built either from a Gson JsonObject or
 * directly from an id and a unique key. The other bean classes build one from their nested "video"
 * object. Fields keep empty-string defaults when keys are missing or JSON null.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class video implements Serializable {
    private static final long serialVersionUID = -525835268969601065L;
    private   String video_id = "";
    private String video_unique = "";
    private  String video_duration = "";


    public video() {
    }


    /**
     * Logs each parsed video_id at error level under the tag video. Duration is kept as a string,
     * so a numeric 120 is stored as "120".
     */
    public video(JsonObject jsonObject) {
        if (jsonObject.has("video_id") && !jsonObject.get("video_id").isJsonNull()) {
            this.video_id = jsonObject.get("video_id").getAsString();
            Log.e("video","video_id"+video_id);
        }
        if (jsonObject.has("video_unique") && !jsonObject.get("video_unique").isJsonNull()) {
            this.video_unique = jsonObject.get("video_unique").getAsString();
        }
        if (jsonObject.has("video_duration") && !jsonObject.get("video_duration").isJsonNull()) {
            this.video_duration = jsonObject.get("video_duration").getAsString();
        }

    }

    /**
     * Leaves video_duration as the empty string; a caller that needs it must call
     * setVideo_duration afterwards.
     */
    public video(String video_id, String video_unique) {
        this.video_id = video_id;
        this.video_unique = video_unique;
    }

    public String getvideo_id() {
        return video_id;
    }

    public void setvideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getvideo_unique() {
        return video_unique;
    }

    public void setvideo_unique(String video_unique) {
        this.video_unique = video_unique;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

}
