/*
 * Describes one shop entry: an id, coordinates, a distance, an address, an operator name, a title,
 * a price and a picture, all as Strings, plus an int isDirectly flag. The class implements
 * Serializable and holds only Strings and an int, so a filled instance can be written with Java
 * serialization as a whole. toString lists every field except isDirectly.
 */
package com.example.jiayouzhan.bean;

import java.io.Serializable;

public class JiFenXinXiBean implements Serializable {
    //spID
    public String spID;
    //纬度
    public String latitude;
    //经度
    public String lontitude;


    /**
     * isDirectly is an int, so an instance never given a value reads 0; ShouCangBean holds a field
     * of the same name as a String instead.
     */
    public int getIsDirectly() {
        return isDirectly;
    }

    public void setIsDirectly(int isDirectly) {
        this.isDirectly = isDirectly;
    }
    // 是否可以购买
    public int isDirectly;

    public String getSpID() {
        return spID;
    }

    public void setSpID(String spID) {
        this.spID = spID;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Latitude and longitude stay text exactly as set; nothing here converts or range-checks them,
     * so callers must parse them before any distance math.
     */
    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    /**
     * lonLatDistance is stored as given rather than computed from the coordinates, so it changes
     * only through its setter or direct field access.
     */
    public String getLonLatDistance() {
        return lonLatDistance;
    }

    public void setLonLatDistance(String lonLatDistance) {
        this.lonLatDistance = lonLatDistance;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getFranchiseeName() {
        return franchiseeName;
    }

    public void setFranchiseeName(String franchiseeName) {
        this.franchiseeName = franchiseeName;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopPoint() {
        return shopPoint;
    }

    public void setShopPoint(String shopPoint) {
        this.shopPoint = shopPoint;
    }
    //距离
    public String lonLatDistance;
    //门店地址
    public String shopAddress;
    //运营商名称
    public String franchiseeName;
    //门店名称
    public String shopTitle;
    //价格
    public String shopPoint;

    public String getShopPicture() {
        return shopPicture;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }

    public String shopPicture;

    /**
     * Output follows the field order from spID to shopPicture; a null field appears as 'null'
     * inside quotes, while an empty string appears as ''.
     */
    @Override
    public String toString() {
        return "JiFenXinXiBean{" +
                "spID='" + spID + '\'' +
                ", latitude='" + latitude + '\'' +
                ", lontitude='" + lontitude + '\'' +
                ", lonLatDistance='" + lonLatDistance + '\'' +
                ", shopAddress='" + shopAddress + '\'' +
                ", franchiseeName='" + franchiseeName + '\'' +
                ", shopTitle='" + shopTitle + '\'' +
                ", shopPoint='" + shopPoint + '\'' +
                ", shopPicture='" + shopPicture + '\'' +
                '}';
    }
}
