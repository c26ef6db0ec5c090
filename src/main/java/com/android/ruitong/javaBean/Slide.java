package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Slide implements Serializable {
    private static final long serialVersionUID = 4080274796838540724L;
    private String albumid = "";
    private   String icon = "";
    private  String id = "";
    private  String todo = "";
    private  String weburl = "";
    private String albumetype = "";
    private String albumtitle= "";
    /**
     * Empty unless the JSON had a non-null "video" object, in which case it holds exactly one
     * entry.
     */
    private List<video> video = new ArrayList<video>();
    public Slide() {
    }

    public Slide(JsonObject jsonObject) {
        if (jsonObject.has("albumid") && !jsonObject.get("albumid").isJsonNull()) {
            this.albumid = jsonObject.get("albumid").getAsString();
        }
        if (jsonObject.has("albumetype") && !jsonObject.get("albumetype").isJsonNull()) {
            this.albumetype = jsonObject.get("albumetype").getAsString();
        }
        if (jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()) {
            this.icon = jsonObject.get("icon").getAsString();
        }
        if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull()) {
            this.id = jsonObject.get("id").getAsString();
        }
        if (jsonObject.has("todo") && !jsonObject.get("todo").isJsonNull()) {
            this.todo = jsonObject.get("todo").getAsString();
        }
        if (jsonObject.has("weburl") && !jsonObject.get("weburl").isJsonNull()) {
            this.weburl = jsonObject.get("weburl").getAsString();
        }
        if (jsonObject.has("albumtitle") && !jsonObject.get("albumtitle").isJsonNull()) {
            this.albumtitle = jsonObject.get("albumtitle").getAsString();
        }
        if (jsonObject.has("video") && !jsonObject.get("video").isJsonNull()) {
            // getAsJsonObject() requires the value to be an object; an array here throws rather
            // than adding several videos.
            JsonObject jsonObjectTwo = jsonObject.get("video").getAsJsonObject();
            this.video.add(new video(jsonObjectTwo));
        }
    }

    public String geticon() {
        return icon;
    }

    /**
     * Returns the album title that only the JSON constructor fills; without an albumtitle key it
     * is the empty string.
     */
    public String gealbumtitle() {
        return albumtitle;
    }
    public List<video> getVideo() {
        return video;
    }

    public void seticon(String icon) {
        this.icon = icon;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }


    public String gettodo() {
        return todo;
    }

    public void settodo(String todo) {
        this.todo = todo;
    }

    public String getweburl() {
        return weburl;
    }

    public void setweburl(String weburl) {
        this.weburl = weburl;
    }

    /**
     * getIcon reads the same field as geticon, and both setIcon and seticon write it.
     */
    public String getIcon() {
        return icon;
    }

    public String getalbumetype() {
        return albumetype;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getalbumid() {
        return albumid;
    }

    public void setalbumid(String albumid) {
        this.albumid = albumid;
    }
}
