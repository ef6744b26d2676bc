package com.example.jiayouzhan.bean;

/**
 * National price of one fuel grade (nationMoneyList entry of the station details).
 */
public class GuoJiJiaBean {
    //国际价
    private String price;
    //油号名称
    private String numberName;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }
}
