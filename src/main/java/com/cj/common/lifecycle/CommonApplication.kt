/*
 * Application startup hook that stores the application context for global access. It then
 * initialises MMKV storage, the JNI helper, ARouter, logging and image loading, and registers the
 * activity lifecycle logger last.
 */
package com.cj.common.lifecycle

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.image.ImageLoader
import com.cj.common.jni.JNIUtil
import com.cj.common.log.CJLogConfig
import com.cj.common.log.CJLogManager
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.tencent.mmkv.MMKV

class CommonApplication : IApplicationLifecycleCallbacks {

    companion object {

        var applicationContext: Context? = null

        /** The same as getContext(), for property-style callers. */
        @get:JvmName("contextValue")
        val context: Context get() = getContext()

        /**
         * Throws until onCreate has stored the context, so callers must run after this hook.
         */
        fun getContext(): Context {
            if (applicationContext == null) {
                throw RuntimeException("CommonApplication需要初始化")
            }
            return applicationContext!!
        }

    }

    override fun getPriority(): Int {
        return 5
    }

    override fun onCreate(application: Context) {

        // The cast throws if the context passed in is not an Application.
        val context = (application as Application).applicationContext
        applicationContext = context
        MMKV.initialize(application)
        JNIUtil.init()
        ARouter.init(application)
        CJLogManager.init(object : CJLogConfig() {})
        ImageLoader.init()

        // Registered last because the callbacks log through CJLog, which throws before
        // CJLogManager.init has run.
        application.registerActivityLifecycleCallbacks(CommonActivityLifecycleCallbacks())

    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

}
