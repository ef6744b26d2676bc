package com.example.jiayouzhan.ui.bean;

/**
 * A delivery address row of the address list; also the EventBus event that carries the chosen
 * address (or only the pickup note yuliuxinxi) to the order screens.
 */
public class AddressBean {
    //收货人
    public String address_name;
    //完整地址：省 市 区 详细地址
    public String address_dizhi;
    //收货人手机号
    public String address_phone;
    //是否默认 "1"
    public String address_defaultval;
    public String address_id;
    //省 市 区
    public String address;
    public String sheng;
    public String shi;
    public String qu;
    //详细地址
    public String address_xd;
    //邮编
    public String postcode;
    //预留信息
    public String yuliuxinxi;
    //是否选中（删除）
    private boolean isSelect;

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_dizhi() {
        return address_dizhi;
    }

    public void setAddress_dizhi(String address_dizhi) {
        this.address_dizhi = address_dizhi;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public void setAddress_defaultval(String address_defaultval) {
        this.address_defaultval = address_defaultval;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public void setAddress_xd(String address_xd) {
        this.address_xd = address_xd;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
