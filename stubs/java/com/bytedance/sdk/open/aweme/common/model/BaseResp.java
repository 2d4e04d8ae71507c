// Stand-in for the Douyin open SDK (sign-in/share service, not served): an answer handed back to
// the app's entry activity in an Intent's extras.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "douyin_sdk.type";
    public static final String KEY_ENTRY = "douyin_sdk.entry";
    static final String KEY_ERROR_CODE = "douyin_sdk.error_code";
    static final String KEY_ERROR_MSG = "douyin_sdk.error_msg";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }
}
