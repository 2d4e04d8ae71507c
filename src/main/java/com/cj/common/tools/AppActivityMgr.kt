/*
 * Keeps one process-wide stack of activities that callers push with addActivity and pop with
 * removeActivity; the newest entry counts as the current one. Every method shares that static
 * Stack, which may hold null entries or the same activity twice. exitApp and removeAllActivity
 * finish activities and then end the process, while removeAllActivityNotExit only finishes and
 * removes them.
 */
package com.cj.common.tools

import android.app.Activity
import com.cj.common.log.CJLog
import java.util.Stack

class AppActivityMgr {
    companion object{
        /**
         * Stack is a synchronized Vector, so single calls are thread-safe, but multi-step loops
         * such as the one in exitApp are not atomic.
         */
        private var activityStack: Stack<Activity?> = Stack<Activity?>()

        fun addActivity(activity: Activity?) {
            val message = activity?.toString() ?: ""
            CJLog.i("AppDavikActivityMgr-->>addActivity", message)
            if (activityStack == null) {
                activityStack = Stack<Activity?>()
            }
            activityStack.add(activity)
        }

        /**
         * Peeks without removing, so the result is null both for an empty stack and for a null top
         * entry.
         */
        fun currentActivity(): Activity? {
            var activity: Activity? = null
            if (!activityStack.empty()) {
                activity = activityStack.lastElement()
            }
            CJLog.i("AppDavikActivityMgr-->>currentActivity", activity.toString() + "")
            return activity
        }

        fun exitApp(cls: Class<*>) {
            CJLog.i(
                "AppDavikActivityMgr-->>exitApp", "exitApp-->>占用内存：" + Runtime.getRuntime()
                    .totalMemory()
            )
            // Pops and finishes activities from the top until one whose exact class is cls is on
            // top. If no such activity is found, the loop stops when the stack is empty or a null
            // entry is on top, and the process exits either way.
            while (true) {
                val activity = currentActivity()
                if (activity != null) {
                    if (activity.javaClass != cls) {
                        removeActivity(activity)
                    } else {
                        break
                    }
                } else {
                    break
                }
            }
            System.gc()
            System.exit(0)
        }

        fun getCurrentActivityName(): String {
            var name = ""
            if (!activityStack.empty()) {
                val clz = activityStack.lastElement()!!.javaClass
                name = clz.simpleName
            }
            CJLog.i("AppDavikActivityMgr-->>getCurrentActivityName", name)
            return name
        }

        /**
         * Returns the live shared stack rather than a copy, so changes the caller makes affect
         * this manager.
         */
        fun getCurrentActivityStack(): Stack<Activity?> {
            return activityStack
        }

        fun removeActivity(activity: Activity?) {
            val message = activity?.toString() ?: ""
            CJLog.i("AppDavikActivityMgr-->>removeActivity", message)
            // Null is ignored, and remove drops only the first match, so an activity added twice
            // keeps one entry.
            if (activity != null) {
                activityStack.remove(activity)
                activity.finish()
            }
        }

        fun removeAllActivity() {
            if (activityStack != null && activityStack.size > 0) {
                val tempAcy = Stack<Activity?>()
                // Finished activities are collected and removed after the loop, because removing
                // from the stack while iterating over it would throw
                // ConcurrentModificationException. Null entries stay on the stack.
                for (activity in activityStack) {
                    if (activity != null) {
                        tempAcy.add(activity)
                        activity.finish()
                    }
                }
                activityStack.removeAll(tempAcy)
            }
            CJLog.i("AppDavikActivityMgr-->>removeAllActivity", "removeAllActivity")
            System.gc()
            System.exit(0)
        }

        fun removeAllActivityNotExit() {
            if (activityStack != null && activityStack.size > 0) {
                val tempAcy = Stack<Activity?>()
                for (activity in activityStack) {
                    if (activity != null) {
                        tempAcy.add(activity)
                        activity.finish()
                    }
                }
                activityStack.removeAll(tempAcy)
            }
        }
    }

}
