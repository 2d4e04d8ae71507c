// Stand-in for the Douyin open SDK (sign-in/share service, not served): receives what
// handleIntent finds in the entry activity's Intent.
package com.bytedance.sdk.open.aweme.common.handler;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onIntentError();
}
