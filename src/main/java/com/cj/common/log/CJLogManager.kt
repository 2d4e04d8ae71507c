/*
 * Holds the single logging config that CJLog reads. init replaces any earlier instance.
 * setCjLogConfig swaps in a fixed tag and on/off switch, but throws if init has not run.
 */
package com.cj.common.log

/**
 * 日志管理类
 */
class CJLogManager(c: CJLogConfig) {

    var config: CJLogConfig? = c

    companion object {
        var instance: CJLogManager? = null

        fun init(config: CJLogConfig) {
            instance = CJLogManager(config)
        }

        fun setCjLogConfig(globalTag: String, enable: Boolean) {
            if (instance == null) throw  Exception("请先初始化CJLog")
            instance!!.config = object :CJLogConfig(){
                override fun getGlobalTag(): String {
                    return globalTag
                }
                override fun enable(): Boolean {
                    return enable
                }
            }
        }
    }
}
