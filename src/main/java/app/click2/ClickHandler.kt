package app.click2

import android.view.View
import androidx.lifecycle.Observer
import app.home2.MineFragment
import app.login.callback.ForgotPwdSubmitAction
import binding.ActivityForgotPwdBinding
import binding.ActivityLoginBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.login.activity.ForgotPwdActivity
import com.xk.doutuan.login.activity.LoginActivity

/** Click listener running the action [kind] on [target]. */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            17 -> {
                // Resets the password with the sms code, then logs in with the new one.
                val activity = target as ForgotPwdActivity
                val binding = activity.binding as ActivityForgotPwdBinding
                val phone = binding.etPhone.text.toString()
                val password = binding.etPwd.text.toString()
                val action = ForgotPwdSubmitAction(activity, phone, password)
                activity.viewModel.changePassword(phone, password, binding.etCode.text.toString())
                    .observe(activity, Observer { action(it) })
            }
            18 -> {
                val activity = target as LoginActivity
                ARouter.getInstance().build("/app/register")
                    .withString("phone", (activity.binding as ActivityLoginBinding).etPhone.text.toString())
                    .navigation()
            }
            21 -> {
                // The mine page's back arrow.
                (target as MineFragment).requireActivity().finish()
            }
        }
    }
}
