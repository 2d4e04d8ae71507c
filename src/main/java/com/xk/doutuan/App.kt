package com.xk.doutuan

import android.app.Application
import android.content.Context

class App : Application() {

    companion object {
        private lateinit var app: App

        /** Also a static field for Java callers (App.appContext). */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @JvmStatic fun getInstance(): App = app
        @JvmStatic fun getAppContext(): Context = appContext
        @JvmStatic fun getContext(): Context = appContext
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = applicationContext
    }
}
