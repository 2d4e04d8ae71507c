// Stand-in for the networking SDK's Utils: only the application context the renderers read shaders with.
package anet.channel.util;

import android.content.Context;

import com.cj.common.lifecycle.CommonApplication;

public final class Utils {
    private Utils() {
    }

    public static Context getAppContext() {
        return CommonApplication.Companion.getContext();
    }
}
