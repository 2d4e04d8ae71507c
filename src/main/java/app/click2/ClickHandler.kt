package app.click2

import android.view.View
import androidx.lifecycle.Observer
import app.home2.MineFragment
import app.login.callback.ForgotPwdSubmitAction
import binding.ActivityForgotPwdBinding
import binding.ActivityLoginBinding
import com.alibaba.android.arouter.launcher.ARouter
import app.hotvideo.CopyContentAction
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.login.activity.ForgotPwdActivity
import com.xk.doutuan.login.activity.LoginActivity

/** Click listener running the action [kind] on [target]. */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            22 -> {
                // Authorize a Douyin account: the server's scope, then the Douyin client
                val fragment = target as authpage.AuthManageFragment
                fragment.viewModel.value.getScope { }
                    .observe(fragment, authpage.AuthManageFragment.DouyinAuthorizeCallback(fragment)::invoke)
            }
            15 -> {
                // The message icon opens the message list, or the login page without a token.
                val activity = target as HomeActivity
                if (activity.isLoggedIn) ARouter.getInstance().build("/app/message/list").navigation()
                else activity.toLogin()
            }
            16 -> {
                val activity = target as HotVideoActivity
                activity.runWithAuth(CopyContentAction(activity))
            }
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
