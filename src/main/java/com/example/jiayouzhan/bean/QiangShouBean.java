/*
 * Holds the picked attendant as three public strings with accessors that only read or assign them;
 * nothing is checked or derived, and id has a setter but no getter.
 */
package com.example.jiayouzhan.bean;

/**
 * EventBus event for the attendant picked in QiangShouRecycleAdapter.
 */
public class QiangShouBean {
    //枪手 staffId
    public String qiangshou;
    //枪手名字
    public String qiangshouname;
    //枪手ID
    public String id;

    public String getQiangshou() {
        return qiangshou;
    }

    public void setQiangshou(String qiangshou) {
        this.qiangshou = qiangshou;
    }

    public String getQiangshouname() {
        return qiangshouname;
    }

    public void setQiangshouname(String qiangshouname) {
        this.qiangshouname = qiangshouname;
    }

    public void setId(String id) {
        this.id = id;
    }
}
