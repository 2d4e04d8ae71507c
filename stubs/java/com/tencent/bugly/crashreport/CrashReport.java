// Stand-in for Bugly's CrashReport (crash reporting service with a native part, not run here):
// nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String id, boolean debug) {
    }

    public static void setUserId(String id) {
    }
}
