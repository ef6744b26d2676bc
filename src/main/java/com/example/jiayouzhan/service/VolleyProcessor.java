/*
 * Implements the GET/POST abstraction on Volley. Each call wraps the URL in a StringRequest whose
 * listeners pass the response text, or the error's string form, to the ICallBack, and then the
 * request is added to the queue. The queue is a static field that every constructor call replaces,
 * so all instances share whichever queue was created last. A processor must be constructed before
 * get or post is used.
 */
package com.example.jiayouzhan.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class VolleyProcessor implements IhttpProcessor {
    public static final String TAG = "VolleyProcessor";
    private static RequestQueue mQueue;
    public VolleyProcessor(Context context){
        mQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void get(String url, Map<String, Object> params, final ICallBack callBack) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //volley已经在主线程中调用了
                        callBack.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onFailed(error.toString());
                    }
                });
        mQueue.add(request);
    }

    @Override
    public void post(String url, Map<String, Object> params, final ICallBack callBack) {
        // Same callback wiring as get. The query goes in the body, as Volley's form type, so tokens
        // and passwords stay out of the URL that servers and proxies log.
        int query = url.indexOf('?');
        final byte[] form = query < 0 ? null : url.substring(query + 1).getBytes(StandardCharsets.UTF_8);
        StringRequest request = new StringRequest(Request.Method.POST, query < 0 ? url : url.substring(0, query), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailed(error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                // Returns the same array on every call. When there was no query it returns null,
                // so no body bytes are supplied.
                return form;
            }
        };
        mQueue.add(request);
    }
}
