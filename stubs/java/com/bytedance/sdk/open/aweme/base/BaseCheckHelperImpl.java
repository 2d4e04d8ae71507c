// Stand-in for the Douyin open SDK (not served): checks whether the Douyin app is installed and
// has the activity an API needs.
package com.bytedance.sdk.open.aweme.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.utils.AppUtil;

public abstract class BaseCheckHelperImpl {
    protected static final String REMOTE_COMMON_ABILITY_ACTIVITY = "openability.CommonAbilityActivity";

    protected final Context context;

    public BaseCheckHelperImpl(Context context) {
        this.context = context;
    }

    public abstract String getPackageName();

    public abstract int getAuthRequestApi();

    public abstract String getSignature();

    public abstract boolean isShareSupportFileProvider();

    public String getRemoteAuthEntryActivity() {
        return "openauthorize.AuthEntryActivity";
    }

    public String buildComponentClassName(String packageName, String className) {
        return AppUtil.buildComponentClassName(packageName, className);
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The API level is not checked: the remote activity existing is taken as support. */
    public boolean isAppSupportAPI(String packageName, String activity, int apiLevel) {
        ComponentName name = new ComponentName(packageName, buildComponentClassName(packageName, activity));
        try {
            context.getPackageManager().getActivityInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
