/*
 * Groups the values of one order line: commodity and spec ids and names, shop id and name, a
 * picture, a quantity, several prices and member points. All are public Strings, so they are
 * stored exactly as given and any arithmetic needs parsing first. The class implements
 * Serializable and holds only Strings, so a filled instance can pass through Java serialization
 * whole.
 */
package com.example.jiayouzhan.bean;

import java.io.Serializable;

public class QueRenDingDanBean implements Serializable {
    //spec_id
    public String specId;

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getShopPicture() {
        return shopPicture;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }

    //商品图片
    public String shopPicture;
    //购买数量
    public String commodityNumber;
    //总金额
    public String totalPrice;
    //商品总价格
    public String shopPayPrice;

    /**
     * commodityNumber, totalPrice and shopPayPrice are separate texts; nothing here derives one
     * from another, so each must be set on its own.
     */
    public String getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(String commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShopPayPrice() {
        return shopPayPrice;
    }

    public void setShopPayPrice(String shopPayPrice) {
        this.shopPayPrice = shopPayPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    //商品名称
    public String shopName;
    //规格名称

    public String getSpecName() {
        return SpecName;
    }

    /**
     * The field is SpecName with a capital S while the parameter is specName, so the plain
     * assignment writes the field; if the two names were made identical, the line would assign the
     * parameter to itself and the field would stay null.
     */
    public void setSpecName(String specName) {
        SpecName = specName;
    }

    public String SpecName;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * pointPrice and memberPoints are independent strings; no method here compares or combines
     * them.
     */
    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public String getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(String memberPoints) {
        this.memberPoints = memberPoints;
    }

    //商品id
    public String commodityId;
    //discount_money
    public String discountMoney;
    //	商品名称（commodity_title）	
    public String commodityTitle;
    //运营商id
    public String shopId;
    //point_price积分价格
    public String pointPrice;
    //member_points会员积分
    public String memberPoints;
}
