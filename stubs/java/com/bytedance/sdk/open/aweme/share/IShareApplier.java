// Stand-in for the Douyin open SDK (share service, not served): how a share Intent is built.
package com.bytedance.sdk.open.aweme.share;

import android.content.Intent;
import android.os.Bundle;

public interface IShareApplier {
    String getShareActivityName();

    void putShareExtras(Share.Request request, Bundle bundle);

    void addShareFlags(Intent intent);
}
