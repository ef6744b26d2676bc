package com.example.jiayouzhan.bean;

/**
 * WeChat pay parameters as the server's pay answer names them.
 */
public class WxPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
