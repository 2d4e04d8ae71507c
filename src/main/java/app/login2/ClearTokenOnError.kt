/*
 * Error callback that hides loading and sets tokenInfoLiveData to null, ignoring the throwable.
 */
package app.login2

class ClearTokenOnError(val viewModel: LoginViewModel) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = viewModel.run {
        hideLoading()
        tokenInfoLiveData.value = null
    }
}
