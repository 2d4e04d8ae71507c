/*
 * Turns a quantity and price confirmed in PriceDialog into an order and opens its payment page. It
 * first checks that some installed app handles the payment URI and stops with a toast if none
 * does. Otherwise payResource creates the order, with count and both amounts passed as strings and
 * the remaining fields blank. A non-null order id is stored on the fragment with the count, and a
 * web page is started for result so the fragment's onActivityResult opens the confirm dialog.
 */
package app.home.helper

import android.content.Intent
import android.net.Uri
import app.home.SilentThrowableHandler
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.web.NormalWebViewActivity
import utils.ViewUtils

class PayCallback(private val fragment: CodeListFragment) : PriceDialog.PriceChangeListener {
    override fun onPriceChanged(count: Int, price: Double, total: Double) {
        val context = fragment.requireContext()
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")
        )
        val componentName = intent.resolveActivity(context.packageManager)
        if (componentName == null) {
            ViewUtils.toast("请先安装支付宝客户端～")
            return
        }
        fragment.viewModel.payResource(
            count,
            price.toString(),
            total.toString(),
            "",
            "",
            "",
            "",
            "",
            SilentThrowableHandler
        ).observe(fragment) {
            if (it != null) {
                fragment.orderId = it
                fragment.purchaseCount = count
                val intent = Intent(fragment.requireContext(), NormalWebViewActivity::class.java)
                val h5Url = MMkvUtil.get("h5_url", "https://h5.example:6158/") as String
                // If decoding fails, an empty UserInfo is used, which leaves the userId parameter
                // in the URL blank.
                val userInfo = try {
                    MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val path =
                    "${h5Url}payh5?id=$it&userId=${
                        (userInfo ?: UserInfo()).userId ?: ""
                    }&type=app"
                intent.putExtra("url", path)
                fragment.startActivityForResult(intent, fragment.requestCode)
            }
        }
    }
}
