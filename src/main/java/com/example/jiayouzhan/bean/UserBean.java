package com.example.jiayouzhan.bean;

/**
 * What DingDanQueRenActivity hands to its order form fragments: the order JSON (weather) and
 * whether pickup is closed (finalDire "1").
 */
public class UserBean {
    public String weather;
    public String finalDire;
}
