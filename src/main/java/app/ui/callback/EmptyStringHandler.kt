/*
 * Accepts a path string and ignores it; the body is empty.
 */
package app.ui.callback

internal object EmptyStringHandler : Function1<String, Unit> {

    override fun invoke(path: String) {
        // 空实现
    }
}
