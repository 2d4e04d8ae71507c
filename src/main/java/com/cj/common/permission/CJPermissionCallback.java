package com.cj.common.permission;

import java.util.List;

/** Answer of a permission request. */
public interface CJPermissionCallback {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);

    /** Denied with "don't ask again": only the system settings can grant them now. */
    void hasAlwaysDeniedPermission(List<String> permissions);
}
