/*
 * Holds one pricing row: activity and spec ids, a unit price, a quantity and a discounted unit
 * price as Strings, plus an int youhao.
 */
package com.example.jiayouzhan.bean;

public class YouHao {

    /**
     * activityId : 2
     * unitPrice : 2.5
     * num : 1
     * pointsDiscountPrice : 1.25
     * specId : 1
     */


    //活动ID（activityId）   
    private String activityId;
    //单价（unitPrice）
    private String unitPrice;
    //数量（num）
    private String num;
    //单价折后价（pointsDiscountPrice）
    private String pointsDiscountPrice;
    //规格id（specId）
    private String specId;
    //油号
    private int youhao;

    /**
     * youhao is the only int field and is not among the sample keys in the class comment; it reads
     * 0 until setYouhao runs.
     */
    public int getYouhao() {
        return youhao;
    }

    public void setYouhao(int youhao) {
        this.youhao = youhao;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * In the sample, unitPrice 2.5 and pointsDiscountPrice 1.25 are separate texts; nothing here
     * derives one from the other, so both must be set, and any total involving num needs parsing
     * first.
     */
    public String getPointsDiscountPrice() {
        return pointsDiscountPrice;
    }

    public void setPointsDiscountPrice(String pointsDiscountPrice) {
        this.pointsDiscountPrice = pointsDiscountPrice;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }
}
