package com.example.jiayouzhan.bean;

/**
 * Single public string, null until set; the accessors add no checks.
 */
public class DasdwBean {
    //成功
    public String adw;

    public String getAdw() {
        return adw;
    }

    public void setAdw(String adw) {
        this.adw = adw;
    }
}
