/*
 * Accepts a string result and does nothing with it.
 */
package app.ui.callback

/**
 * 丢弃字符串处理.
 */
internal object DiscardStringHandler : Function1<String, Unit> {

    override fun invoke(result: String) {
        // 不需要处理结果
    }
}
