package com.example.jiayouzhan.service;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the answer text into T (the type argument of the subclass) with Gson and hands it to
 * onSuccess(T); an answer that is not such JSON goes to onFailed with its text.
 */
public abstract class HttpCallback<T> implements ICallBack {

    @Override
    public void onSuccess(String result) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t;
        try {
            t = new Gson().fromJson(result, type);
        } catch (RuntimeException e) {
            onFailed(result);
            return;
        }
        if (t == null) {
            onFailed(result);
            return;
        }
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
