package com.example.jiayouzhan.bean;

/**
 * EventBus event with the id of the commodity to add to the cart.
 */
public class ShopBean {
    //商品id
    public String id;

    public void setId(String id) {
        this.id = id;
    }
}
