package com.example.jiayouzhan.bean;

/**
 * EventBus event with the name and picture of the commodity shown in ShangPinFragment.
 */
public class ShangPinBean {
    public String name;
    public String image;
}
