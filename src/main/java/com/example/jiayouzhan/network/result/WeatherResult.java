package com.example.jiayouzhan.network.result;

/**
 * Server answer {"code":200,"message":"…","result":…} as parsed by Gson; result keeps whatever
 * JSON value came (object, array, string, number).
 */
public class WeatherResult extends BaseResult {
    private int code;
    private String message;
    private Object result;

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
