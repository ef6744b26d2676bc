/*
 * Holds a payment outcome as one public success string with plain accessors.
 */
package com.example.jiayouzhan.bean;

public class PaySuccessBean {
    //成功
    public String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
