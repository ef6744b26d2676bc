package com.example.jiayouzhan.zfbapi;

import java.util.Map;

/**
 * Result of an Alipay payment call (PayTask.payV2): the map's resultStatus ("9000" means paid,
 * "6001" cancelled, ...) and result (the signed data to verify on the server).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
