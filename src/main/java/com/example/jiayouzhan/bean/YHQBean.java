/*
 * Holds text values for an activity, a coupon and related qianghao and qiangshou entries, plus two
 * int fields, youhao and youpin. The fields are private, so access goes only through the getters
 * and setters, unlike the public-field beans beside it.
 */
package com.example.jiayouzhan.bean;

public class YHQBean {

    //活动ID（activityId）   
    private String activityId;
    //活动金额（bigMoney）	
    private String bigMoney;

    public String getBigMoney() {
        return bigMoney;
    }

    public void setBigMoney(String bigMoney) {
        this.bigMoney = bigMoney;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getQiangshouname() {
        return qiangshouname;
    }

    public void setQiangshouname(String qiangshouname) {
        this.qiangshouname = qiangshouname;
    }

    public String getQiangshou() {
        return qiangshou;
    }

    public void setQiangshou(String qiangshou) {
        this.qiangshou = qiangshou;
    }

    public String getQianghao() {
        return qianghao;
    }

    public void setQianghao(String qianghao) {
        this.qianghao = qianghao;
    }

    /**
     * youhao and youpin are ints and read 0 until set, while the String fields read null until
     * set.
     */
    public int getYouhao() {
        return youhao;
    }

    public void setYouhao(int youhao) {
        this.youhao = youhao;
    }

    public int getYoupin() {
        return youpin;
    }

    public void setYoupin(int youpin) {
        this.youpin = youpin;
    }

    //	枪手名称（qiangshouname）
    private String qiangshouname;
    //枪手编号（qiangshou）
    private String qiangshou;
    //枪号（qianghao）
    private String qianghao;
    //油号（youhao） 邮品（youpin）
    private int youhao;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * name and id are declared last but are still reachable from these accessors, because field
     * order in a class body does not matter.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private int youpin;
    //优惠券名称（name）   
    private String name;
    //优惠券ID（id） 
    private String id;


}
