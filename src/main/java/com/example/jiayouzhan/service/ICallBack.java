/*
 * Callback pair that delivers either a response string or a failure message.
 */
package com.example.jiayouzhan.service;

public interface ICallBack {
    void onSuccess(String result);

    void onFailed(String msg);
}
