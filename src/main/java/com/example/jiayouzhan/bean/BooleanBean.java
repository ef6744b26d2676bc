package com.example.jiayouzhan.bean;

/**
 * EventBus event from ShangPinZiTiFragment to ShangPinYouJiFragment: the points-deduction toggle
 * state before the sender flips it, the deduction type and the amount to show.
 */
public class BooleanBean {
    //是否积分抵扣
    public boolean isDroe;
    //抵扣类型 "1" 抵扣 / "0" 不抵扣
    public String type;
    //合计金额
    public String heji;
}
