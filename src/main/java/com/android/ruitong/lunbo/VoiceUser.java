package com.android.ruitong.lunbo;

/**
 * One slide of the home carousel: its image and its 1-based number.
 */
public class VoiceUser {
    private String imageUrl;
    private String index;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
