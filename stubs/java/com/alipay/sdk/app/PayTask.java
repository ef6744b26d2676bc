/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry here serves. Paying
 * is billing, and there is no Alipay here: every payment answers unpaid, as when the user cancels
 * (resultStatus "6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always the user-cancelled answer: resultStatus "6001", result "", memo "用户取消". Nothing is paid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
