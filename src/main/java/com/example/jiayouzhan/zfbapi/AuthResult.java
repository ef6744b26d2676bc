package com.example.jiayouzhan.zfbapi;

import java.util.Map;

/**
 * Result of an Alipay authorisation call (AuthTask.authV2): the map's resultStatus ("9000" means
 * done) and the result_code read from its result, a query string like
 * "success=true&result_code=200&auth_code=...". With removeBrackets, values wrapped in double
 * quotes are unwrapped first.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = value(pair.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    private static String value(String v, boolean removeBrackets) {
        if (removeBrackets) {
            if (v.startsWith("\"")) v = v.substring(1);
            if (v.endsWith("\"")) v = v.substring(0, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
