/*
 * Lets callers list permissions inline. The activity, the permissions as one array and the
 * callback go unchanged to CJPermissionMgr, which does the work.
 */
package com.cj.common.permission;

import androidx.fragment.app.FragmentActivity;

/** The vararg form of CJPermissionMgr.requstPermissions. */
public final class CJPermissionUtils {
    public static void requestPermission(FragmentActivity activity, CJPermissionCallback callback, String... permissions) {
        CJPermissionMgr.requstPermissions(activity, permissions, callback);
    }
}
