package com.example.jiayouzhan.service;

/**
 * The server's answer: {"code":200,"message":"…","result":…}. The result stays as Gson parsed it
 * (a map, a list or a value); callers turn it back into JSON to read it.
 */
public class Bean {
    public int code;
    public String message;
    public Object result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }
}
