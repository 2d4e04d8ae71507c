// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt). It never pays: every
// order answers resultStatus 6001 (user cancelled, not paid). Only a test may answer otherwise, by
// overriding payV2 in a subclass that lies among the tests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers unpaid for any order string. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
