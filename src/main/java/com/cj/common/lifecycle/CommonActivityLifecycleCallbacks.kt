/*
 * Logs every activity lifecycle event at debug level with the activity's local class name. It
 * keeps AppActivityMgr's activity list in step by adding an activity on create and removing it on
 * destroy.
 */
package com.cj.common.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.cj.common.log.CJLog
import com.cj.common.tools.AppActivityMgr

class CommonActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // CJLog throws unless CJLogManager was initialised first, so these callbacks must be
        // registered after that.
        CJLog.d(activity.localClassName + "===onActivityCreated")
        AppActivityMgr.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        CJLog.d(activity.localClassName + "===onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        CJLog.d(activity.localClassName + "===onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        CJLog.d(activity.localClassName + "===onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        CJLog.d(activity.localClassName + "===onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        CJLog.d(activity.localClassName + "===onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        CJLog.d(activity.localClassName + "===onActivityDestroyed")
        // Pairs with the add in onActivityCreated so that destroyed activities are not kept in the
        // list.
        AppActivityMgr.removeActivity(activity)
    }
}
