// Stand-in for Umeng's MobclickAgent (analytics service, not run here): nothing to flush.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
