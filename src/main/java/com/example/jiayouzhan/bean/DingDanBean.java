package com.example.jiayouzhan.bean;

/**
 * EventBus event from the order list: type "1" asks to pay, type "2" shows the pickup code in
 * orderId.
 */
public class DingDanBean {
    public String type;
    public String orderId;

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
