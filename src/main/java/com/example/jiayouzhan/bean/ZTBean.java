package com.example.jiayouzhan.bean;

/**
 * EventBus event for the pickup site chosen in ZTDActivity.
 */
public class ZTBean {
    //自提点名称
    public String name;
    //自提点id
    public String id;
    //自提点类型
    public String siteType;
    //距离
    public String lonLatDistance;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setLonLatDistance(String lonLatDistance) {
        this.lonLatDistance = lonLatDistance;
    }
}
