// Stand-in for the Douyin open SDK's helper (not served).
package com.bytedance.sdk.open.aweme.utils;

public final class AppUtil {
    private AppUtil() {
    }

    public static String buildComponentClassName(String packageName, String className) {
        return packageName + "." + className;
    }
}
