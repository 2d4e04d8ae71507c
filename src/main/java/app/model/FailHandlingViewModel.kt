/*
 * View model whose myOnFail ignores every assignment, so reads always return the callback
 * inherited from ViewModeX.
 */
package app.model

import com.cj.common.http.viewmodel.ViewModeX

class FailHandlingViewModel: ViewModeX() {
    override var myOnFail: (Throwable) -> Unit
        get() = super.myOnFail
        // 忽略赋值，始终沿用父类的失败回调
        set(value) {
        }
}
