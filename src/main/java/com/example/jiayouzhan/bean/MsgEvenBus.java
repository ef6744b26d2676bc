/*
 * Pairs a message string with a type string so that one object carries both; both fields are
 * public and accept any value, including null.
 */
package com.example.jiayouzhan.bean;

public class MsgEvenBus {
    //传递的信息
    public String msgEvenbus;
    //传递的标识
    public String type;

    public String getMsgEvenbus() {
        return msgEvenbus;
    }

    public void setMsgEvenbus(String msgEvenbus) {
        this.msgEvenbus = msgEvenbus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
