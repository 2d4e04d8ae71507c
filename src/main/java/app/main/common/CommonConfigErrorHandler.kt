/*
 * Failure callback for the config request: any Throwable resets commonConfigData to null.
 */
package app.main.common

class CommonConfigErrorHandler(private val viewModel: CommonViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.commonConfigData.value = null
    }
}
