package com.xk.doutuan

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.cj.common.lifecycle.CommonApplication

class App : Application() {

    companion object {
        private lateinit var app: App

        /** Also a static field for Java callers (App.appContext). */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @get:JvmName("contextValue")
        val context: Context get() = appContext

        @JvmStatic fun getInstance(): App = app
        @JvmStatic fun getAppContext(): Context = appContext
        @JvmStatic fun getContext(): Context = appContext
    }

    /** Java-style holder some callers reach the context through. */
    object AppContextHolder {
        @JvmStatic fun getAppContext(): Context = App.appContext
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = applicationContext
        CommonApplication().onCreate(this)
        // ARouter finds its route table by scanning the APK's dex, which the arouter-register
        // plugin replaces by registering it at build time; hand it the table here (and the
        // library's own group, whose autowired service fills @Autowired fields).
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        try {
            ARouter.getInstance().addRouteGroup(
                Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$app")
                    .newInstance() as IRouteGroup
            )
        } catch (e: ClassNotFoundException) {
            // the route table is not part of this build yet
        }
    }
}
