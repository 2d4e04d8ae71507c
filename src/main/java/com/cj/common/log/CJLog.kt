/*
 * Static logging facade over android.util.Log. Each level method forwards its values to log, which
 * takes the tag from CJLogManager's config and checks the config's enable switch. It then prints
 * the values joined by semicolons. Logging before CJLogManager.init throws a RuntimeException.
 */
package com.cj.common.log

import android.util.Log

class CJLog {

    companion object {

        fun v(vararg contents: Any) {
            // The vararg array itself is passed on, not spread, to match log's Array parameter.
            log(Log.VERBOSE, contents)
        }

        fun vt(tag: String, vararg contents: Any) {
            log(Log.VERBOSE, tag, contents)
        }

        fun d(vararg contents: Any) {
            log(Log.DEBUG, contents)
        }

        fun dt(tag: String, vararg contents: Any) {
            log(Log.DEBUG, tag, contents)
        }

        fun i(vararg contents: Any) {
            log(Log.INFO, contents)
        }

        fun it(tag: String, vararg contents: Any) {
            log(Log.INFO, tag, contents)
        }

        fun w(vararg contents: Any) {
            log(Log.WARN, contents)
        }

        fun wt(tag: String, vararg contents: Any) {
            log(Log.WARN, tag, contents)
        }

        fun e(vararg contents: Any) {
            log(Log.ERROR, contents)
        }

        fun et(tag: String, vararg contents: Any) {
            log(Log.ERROR, tag, contents)
        }

        fun a(vararg contents: Any) {
            log(Log.ASSERT, contents)
        }

        fun at(tag: String, vararg contents: Any) {
            log(Log.ASSERT, tag, contents)
        }

        fun log(type: Int, contents: Array<out Any>) {
            // Falls back to "JLog" when there is no manager or config, though the next call then
            // throws.
            val tag = CJLogManager.instance?.config?.getGlobalTag() ?: "JLog"
            log(type, tag, contents)
        }

        fun log(type: Int, tag: String, contents: Array<out Any>) {
            val instance = CJLogManager.instance
            if (instance != null) {
                val config = instance.config
                if (config != null) {
                    log(config, type, tag, contents)
                    return
                }
            }
            // Reached only when the manager is missing or its config is null; nothing is printed.
            throw RuntimeException("JLog需要先初始化才能使用")

        }


        fun log(
            config: CJLogConfig,
            type: Int,
            tag: String,
            contents: Array<out Any>
        ) {
            // A disabled config drops the message without calling toString on any of the contents.
            if (!config.enable()) {
                return
            }
            Log.println(type, tag, parseBody(contents))
        }

        /**
         * Joins each value's toString with ";" and removes the trailing separator, so ("a", 1)
         * becomes "a;1". With no values the result is an empty string.
         */
        fun parseBody(contents: Array<out Any>): String {
            val sb = StringBuilder()
            for (content in contents) {
                sb.append(content.toString())
                sb.append(";")
            }

            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)//去除最后一个分号
            }
            return sb.toString()

        }
    }
}
