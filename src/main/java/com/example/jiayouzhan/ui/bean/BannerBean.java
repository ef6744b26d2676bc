package com.example.jiayouzhan.ui.bean;

/**
 * One banner picture and the id it leads to (an activity id or a commodity id).
 */
public class BannerBean {
    private String imageUrl;
    private String imageId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
