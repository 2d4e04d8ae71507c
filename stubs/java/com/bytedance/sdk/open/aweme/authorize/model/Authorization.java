// Stand-in for the Douyin open SDK (sign-in service, not served): the authorization request and
// its answer (type 1 and 2).
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Authorization {
    private Authorization() {
    }

    /**
     * This stub request does not override toBundle, so scope and state never reach the bundle,
     * unlike the SDK's request, which writes them.
     */
    public static final class Request extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static final class Response extends BaseResp {
        private static final String KEY_STATE = "douyin_sdk.auth.state";
        private static final String KEY_CODE = "douyin_sdk.auth.code";
        private static final String KEY_GRANTED = "douyin_sdk.auth.granted";

        public String state;
        public String authCode;
        public String grantedPermissions;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_STATE, state);
            bundle.putString(KEY_CODE, authCode);
            bundle.putString(KEY_GRANTED, grantedPermissions);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            state = bundle.getString(KEY_STATE);
            authCode = bundle.getString(KEY_CODE);
            grantedPermissions = bundle.getString(KEY_GRANTED);
        }
    }
}
