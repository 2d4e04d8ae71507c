/*
 * Logging settings to subclass: the global tag defaults to "JLog" and logging is on.
 */
package com.cj.common.log

abstract class CJLogConfig {
    /**
     * 日志的全局标签
     */
    open fun getGlobalTag(): String {
        return "JLog"
    }

    /**
     * 日志开关
     */
    open fun enable(): Boolean {
        return true
    }


}
