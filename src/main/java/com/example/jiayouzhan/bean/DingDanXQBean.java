/*
 * Carries order-detail values: a phone number, three status fields and a group of dd-prefixed
 * fields, each stored as a String with no parsing or checking. Every field is public, so code may
 * read a value directly or through the matching getter, and both see the same value.
 */
package com.example.jiayouzhan.bean;

public class DingDanXQBean {
    public String consigneePhone;

    /**
     * ddids and ddid are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    public String ddids;
    public String evaluationStatus;
    /**
     * orderStatus, evaluationStatus and refundState are Strings, so comparisons against them must
     * use equals rather than ==.
     */
    public String orderStatus;
    public String refundState;

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getDdids() {
        return ddids;
    }

    public void setDdids(String ddids) {
        this.ddids = ddids;
    }

    public String getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(String evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getDdid() {
        return ddid;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public String getDdimg() {
        return ddimg;
    }

    public void setDdimg(String ddimg) {
        this.ddimg = ddimg;
    }

    public String getDdname() {
        return ddname;
    }

    public void setDdname(String ddname) {
        this.ddname = ddname;
    }

    public String getDdcanshu() {
        return ddcanshu;
    }

    public void setDdcanshu(String ddcanshu) {
        this.ddcanshu = ddcanshu;
    }

    public String getDdshifu() {
        return ddshifu;
    }

    public void setDdshifu(String ddshifu) {
        this.ddshifu = ddshifu;
    }

    public String getDddanjia() {
        return dddanjia;
    }

    public void setDddanjia(String dddanjia) {
        this.dddanjia = dddanjia;
    }

    public String getDdshuliang() {
        return ddshuliang;
    }

    public void setDdshuliang(String ddshuliang) {
        this.ddshuliang = ddshuliang;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves field names
     * across the whole class body, so the order has no effect.
     */
    public String ddid;
    public String ddimg;
    public String ddname;
    public String ddcanshu;
    public String ddshifu;
    public String dddanjia;
    public String ddshuliang;


}
