package com.example.jiayouzhan.bean;

/**
 * One picked image (its compressed local path) for the refund and return screens.
 */
public class DDBean {
    //图片路径
    public String image;

    public void setImage(String image) {
        this.image = image;
    }
}
