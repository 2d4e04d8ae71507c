/*
 * Relays each switch state change to the DramaMagicSwitchView listener read at call time; nothing
 * happens while that listener is null.
 */
package com.xk.doutuan.dramamaster.view

/** 转发器：把 DramaSwitchView 的回调包装成 DramaMagicSwitchView 的回调 */
class DramaMagicSwitchForwarder(
    private val switchView: DramaMagicSwitchView
) : DramaSwitchView.SwitchStateListener {
    override fun onSwitchStateChanged(isOpen: Boolean) {
        // 调用外部实例的监听器
        switchView.dramaMagicSwitchStateListener?.onSwitchChanged(isOpen)
    }
}
