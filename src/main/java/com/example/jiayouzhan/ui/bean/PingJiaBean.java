/*
 * Plain holder for six public string fields: an image value, a phone value, pj_rongliang, pj_riqi,
 * pj_tiem and text content. Code can fill it through the six-argument constructor, through the
 * setters, or by writing the public fields directly. None of these paths checks or converts a
 * value. An instance made with the no-argument constructor keeps all six fields null until
 * something assigns them.
 */
package com.example.jiayouzhan.ui.bean;

public class PingJiaBean {
    public String pj_img;
    public String pj_phone;
    public String pj_rongliang;
    public String pj_riqi;
    public String pj_tiem;
    public String pj_neirong;
    /**
     * Leaves every field null; the fields are then filled through the setters or by direct field
     * access.
     */
    public PingJiaBean() { }

    /**
     * All six parameters are Strings, so the compiler accepts arguments passed in the wrong order;
     * callers must follow the declared order img, phone, rongliang, riqi, tiem, neirong.
     */
    public PingJiaBean(String pj_img,String pj_phone,String pj_rongliang,String pj_riqi,String pj_tiem,String pj_neirong) {
        this.pj_img = pj_img;
        this.pj_phone = pj_phone;
        this.pj_rongliang = pj_rongliang;
        this.pj_riqi = pj_riqi;
        this.pj_tiem = pj_tiem;
        this.pj_neirong = pj_neirong;
    }
    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, for example pj_img='null', so an unset
        // field and a field holding the text "null" look the same in logs.
        return "PingJiaBean{" +
                "pj_img='" + pj_img + '\'' +
                ", pj_phone='" + pj_phone + '\'' +
                ", pj_rongliang='" + pj_rongliang + '\'' +
                ", pj_riqi='" + pj_riqi + '\'' +
                ", pj_tiem='" + pj_tiem + '\'' +
                ", pj_neirong='" + pj_neirong + '\'' +
                '}';
    }

    public String getPj_neirong() {
        return pj_neirong;
    }

    public void setPj_neirong(String pj_neirong) {
        this.pj_neirong = pj_neirong;
    }

    public String getPj_img() {
        return pj_img;
    }

    public void setPj_img(String pj_img) {
        this.pj_img = pj_img;
    }

    public String getPj_phone() {
        return pj_phone;
    }

    public void setPj_phone(String pj_phone) {
        this.pj_phone = pj_phone;
    }

    public String getPj_rongliang() {
        return pj_rongliang;
    }

    public void setPj_rongliang(String pj_rongliang) {
        this.pj_rongliang = pj_rongliang;
    }

    public String getPj_riqi() {
        return pj_riqi;
    }

    public void setPj_riqi(String pj_riqi) {
        this.pj_riqi = pj_riqi;
    }

    public String getPj_tiem() {
        return pj_tiem;
    }

    public void setPj_tiem(String pj_tiem) {
        this.pj_tiem = pj_tiem;
    }
}
