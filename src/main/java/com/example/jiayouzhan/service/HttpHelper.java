package com.example.jiayouzhan.service;

import java.util.Map;

/**
 * The one door to the server: every request goes to the processor given to init. With the system
 * property gasStation.server set (e.g. http://127.0.0.1:8090), a URL is sent there instead,
 * keeping its path and query from /gasStation/ on (or, for WeChat's sign-in server, from /sns/ on).
 */
public class HttpHelper implements IhttpProcessor {
    private static final HttpHelper instance = new HttpHelper();
    private static IhttpProcessor mIhttpProcessor;

    public static HttpHelper obtain() {
        return instance;
    }

    public static void init(IhttpProcessor ihttpProcessor) {
        mIhttpProcessor = ihttpProcessor;
    }

    public static String serverUrl(String url) {
        String server = System.getProperty("gasStation.server");
        int path = url.indexOf("/gasStation/");
        if (path < 0) {
            path = url.indexOf("/sns/");
        }
        if (server != null && !server.isEmpty() && path >= 0) {
            url = server + url.substring(path);
        }
        return encode(url);
    }

    /**
     * The screens put typed text (Chinese, spaces) into URLs as it is; it goes out
     * percent-encoded as UTF-8, as Android's own HTTP stack sends it.
     */
    private static String encode(String url) {
        StringBuilder out = new StringBuilder(url.length());
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                out.append(String.format("%%%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallBack callBack) {
        mIhttpProcessor.get(serverUrl(url), params, callBack);
    }

    @Override
    public void post(String url, Map<String, Object> params, ICallBack callBack) {
        mIhttpProcessor.post(serverUrl(url), params, callBack);
    }
}
