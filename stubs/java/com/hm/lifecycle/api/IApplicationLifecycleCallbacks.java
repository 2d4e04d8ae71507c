package com.hm.lifecycle.api;

import android.content.Context;

/** Stand-in for the AppLifecycle library's callback interface (JitPack only): the members used. */
public interface IApplicationLifecycleCallbacks {
    int getPriority();

    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
