// Stand-in for the Douyin open SDK (sign-in/share service, not served). There is no Douyin app to
// ask: authorize() and share() answer at once with success, in an Intent to the app's entry
// activity (callerLocalEntry, else <package>.douyinapi.DouYinEntryActivity), which hands it to
// handleIntent() as with the real service. The auth code is a fresh random one.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.UUID;

public final class DouYinOpenApiFactory {
    private DouYinOpenApiFactory() {
    }

    /** The stand-in needs no key; false when none is given. */
    public static boolean init(DouYinOpenConfig openConfig) {
        return openConfig != null && openConfig.clientKey != null && !openConfig.clientKey.isEmpty();
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity);
    }

    private static final class Api implements DouYinOpenApi {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean authorize(Authorization.Request request) {
            Authorization.Response response = new Authorization.Response();
            response.state = request.state;
            // Because the code is random, Douyin's server would not accept it when the app
            // exchanges it for an access token, unlike a code from the real sign-in.
            response.authCode = UUID.randomUUID().toString().replace("-", "");
            // Every scope asked for comes back granted, whereas with the real service the user may
            // decline optional ones.
            response.grantedPermissions = request.scope;
            return answer(request, response);
        }

        @Override
        public boolean share(Share.Request request) {
            return answer(request, new Share.Response());
        }

        @Override
        public boolean supportsImageAlbum() {
            // This stub always answers true, whatever is installed, while the real SDK decides by
            // checking the installed Douyin app's version.
            return true;
        }

        @Override
        public boolean isAppInstalled() {
            try {
                activity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            BaseResp response = null;
            if (extras != null) {
                int type = extras.getInt(BaseResp.KEY_TYPE);
                if (type == 2) response = new Authorization.Response();
                else if (type == 4) response = new Share.Response();
            }
            if (response == null) {
                handler.onIntentError();
                return false;
            }
            response.fromBundle(extras);
            handler.onResp(response);
            return true;
        }

        private boolean answer(BaseReq request, BaseResp response) {
            Bundle extras = new Bundle();
            response.toBundle(extras);
            Intent intent = new Intent().setComponent(entry(request.callerLocalEntry)).putExtras(extras);
            activity.startActivity(intent);
            return true;
        }

        private ComponentName entry(String callerLocalEntry) {
            String pkg = activity.getPackageName();
            if (callerLocalEntry != null) {
                ComponentName named = new ComponentName(pkg, callerLocalEntry);
                try {
                    activity.getPackageManager().getActivityInfo(named, 0);
                    return named;
                } catch (PackageManager.NameNotFoundException ignored) {
                    // falls back to the default entry
                }
            }
            return new ComponentName(pkg, pkg + ".douyinapi.DouYinEntryActivity");
        }
    }
}
