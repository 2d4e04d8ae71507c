/*
 * Click handler that opens a message's web detail page and then dismisses the HomeNoticeDialog
 * that owns it.
 */
package app.dialog

import android.view.View
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.home.entity.UnBindEntity
import com.xk.doutuan.web.NormalWebViewActivity

/**
 * Opens the message detail page for the entity and closes the dialog.
 */
class MessageDetailClick(private val entity: UnBindEntity, private val owner: HomeNoticeDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Both stored values must be Strings or the casts throw; the base is joined without a
        // separator, so it needs a trailing slash.
        val url = MMkvUtil.get("h5_url", "https://h5.example:6158/") as String
        val userId = MMkvUtil.get("user_id", "") as String
        NormalWebViewActivity.Launcher.open(
            url + "msgDetails?userId=$userId&msgDetailId=" + entity.notifyId
        )
        owner.dismiss()
    }
}
