package com.example.jiayouzhan.bean;

/**
 * EventBus event whose type says what it asks for: "1" share an order (image, gasName, id),
 * "2" confirm receipt of order id, "3" show pickup code orderNo, "4" log in, "8" reload the wallet.
 */
public class TypeBean {
    public String type;
    public String id;
    public String orderNo;
    public String image;
    public String gasName;
}
