/*
 * Abstraction for GET and POST calls that report their outcome through an ICallBack.
 */
package com.example.jiayouzhan.service;

import java.util.Map;

public interface IhttpProcessor {
    void get(String url, Map<String, Object> params, ICallBack callBack);

    void post(String url, Map<String, Object> params, ICallBack callBack);
}
