package com.example.jiayouzhan.bean;

/**
 * EventBus event between the order form fragments: the points-deduction toggle (isDroe, type) from
 * ShangPinYouJiFragment, and the purchase quantity (nums) from DingDanYouJiFragment and
 * DingDanZiTiFragment.
 */
public class BoolsBean {
    //是否积分抵扣
    public boolean isDroe;
    //抵扣类型
    public String type;
    //购买数量
    public String nums;
}
