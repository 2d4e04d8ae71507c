/*
 * Suspend function object that registers a phone and password with an SMS code through the view
 * model's api.
 */
package app.login2

import com.xk.doutuan.base.DCBaseResponse
import kotlin.coroutines.Continuation

/** Registers phone and password with the sms code; both passwords must match. */
class RegisterContinuation(
    private val viewModel: LoginViewModel,
    private val phone: String,
    private val code: String,
    private val password: String,
    private val confirm: String,
    completion: Continuation<*>?
) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke(): DCBaseResponse<String> {
        // Fails before any request is sent when the two passwords differ.
        if (password != confirm) throw IllegalArgumentException("两次输入的密码不一致")
        return viewModel.api.register(phone, password, code, "0")
    }
}
