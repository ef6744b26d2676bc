package com.example.jiayouzhan.bean;

/**
 * EventBus event for the recharge option picked in ChongZhiRecycleAdapter.
 */
public class ChongZhiBean {
    //充值金额，例如 "￥100"
    public String chongzhi;
    //赠送，例如 "赠送10"
    public String jifen;
}
