// Stand-in for the Douyin open SDK (sign-in/share service, not served): the API the app calls.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean authorize(Authorization.Request request);

    boolean share(Share.Request request);

    boolean supportsImageAlbum();

    boolean handleIntent(Intent intent, IApiEventHandler handler);

    /** Whether the Douyin app is on the device. */
    boolean isAppInstalled();
}
