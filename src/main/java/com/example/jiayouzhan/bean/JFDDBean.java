/*
 * Plain holder for one points-mall order row: public fields, each with a setter that assigns it
 * unchanged, so fields can be filled either way. Nothing is validated or derived. The String
 * fields start null and the int fields start 0, and 0 matches none of the listed order statuses.
 */
package com.example.jiayouzhan.bean;

/**
 * One points-mall order row of JiFenDDRecycleAdapter.
 */
public class JFDDBean {
    //商品图片
    public String jfdd_img;
    //积分，例如 "100积分"
    public String jfdd_jifen;
    //商品名
    public String jfdd_name;
    //订单状态描述
    public String name;
    //订单id
    public String jfdd_id;
    //订单状态 1 已支付 2 待收货 3 待自提
    public int orderStatus;
    //订单号
    public String orderNo;
    //核销码
    public String pickUpCode;
    //购买数量
    public int shoppingNumber;
    //总积分
    public String shopTatlePoint;

    public void setJfdd_img(String jfdd_img) {
        this.jfdd_img = jfdd_img;
    }

    public void setJfdd_jifen(String jfdd_jifen) {
        this.jfdd_jifen = jfdd_jifen;
    }

    public void setJfdd_name(String jfdd_name) {
        this.jfdd_name = jfdd_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJfdd_id(String jfdd_id) {
        this.jfdd_id = jfdd_id;
    }

    /**
     * Stored as given; values other than 1, 2 or 3 are not rejected.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    /**
     * No range check; a count of 0 or below is stored as is.
     */
    public void setShoppingNumber(int shoppingNumber) {
        this.shoppingNumber = shoppingNumber;
    }

    public void setShopTatlePoint(String shopTatlePoint) {
        this.shopTatlePoint = shopTatlePoint;
    }
}
