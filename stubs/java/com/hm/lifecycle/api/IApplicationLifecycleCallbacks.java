// Stand-in for AppLifecycle's module callback (com.hm.lifecycle, JitPack only): a module's hooks
// into the Application's lifecycle, which the Application calls itself.
package com.hm.lifecycle.api;

import android.content.Context;

public interface IApplicationLifecycleCallbacks {
    /** Higher runs first. */
    int getPriority();

    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
