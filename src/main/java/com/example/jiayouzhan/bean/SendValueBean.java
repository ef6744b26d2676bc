package com.example.jiayouzhan.bean;

/**
 * Values an order form fragment hands to its host activity through sendValue.
 */
public class SendValueBean {
    //支付金额
    public String piack;
    //积分抵扣类型
    public String type;
    //自提点id
    public String id;
    //自提点类型
    public String siteType;
    //购买数量
    public String num;
}
