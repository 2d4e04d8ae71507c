/*
 * Binds each authorized account row: circular avatar, nickname, expiry text, and tip and ban icons
 * driven by the isOverdue and isBan flags.
 */
package authpage

import android.graphics.Color
import android.widget.ImageView
import ui.status.ListFragmentAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.loadCircle
import com.xk.doutuan.R
import com.xk.doutuan.main.auth.model.AuthInfo

//创建该类时传布局文件 item
class AuthInfoAdapter : ListFragmentAdapter<Any?, BaseViewHolder>(R.layout.item_auth_info) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Rows are declared as Any?, so any item that is not an AuthInfo throws here.
        val authInfo = item as AuthInfo
        val imageView = holder.getView<ImageView>(R.id.imageAvatar)
        imageView.loadCircle(authInfo.avatar)


        holder.setText(R.id.textNick,authInfo.name)

        val s = authInfo.expiresIn
        // Shows expiresIn as-is, followed by a fixed suffix; a null value prints as "null".
        holder.setText(R.id.textAuthTime,s.toString() +" \u5230\u671f")

        // setGone(true) hides the view, so the tip icon shows only when isOverdue is exactly 1;
        // null counts as 0.
        holder.setGone(R.id.imageTip, (authInfo.isOverdue ?: 0) != 1)

        holder.setGone(R.id.imageBan, (authInfo.isBan ?: 0) != 1)

        // Overdue or banned rows get a fixed grey for both texts, and every other row gets the
        // colour resources.
        if ((authInfo.isOverdue ?: 0) == 1 || (authInfo.isBan ?: 0) == 1) {
            holder.setTextColor(R.id.textNick, Color.parseColor("#A5A5A5"))
            holder.setTextColor(R.id.textAuthTime, Color.parseColor("#A5A5A5"))
        } else {
            holder.setTextColorRes(R.id.textNick, R.color.color_999999)
            holder.setTextColorRes(R.id.textAuthTime, R.color.color_a0a0)
        }

    }
}
