/*
 * Copies the current video's text content to the system clipboard, then shows a custom success
 * toast built from an inflated layout with its second text line hidden. As a no-argument function
 * object, it can be passed wherever a () -> Unit is expected.
 */
package app.hotvideo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.tools.CJToast
import com.xk.doutuan.R
import com.xk.doutuan.hotvideo.HotVideoActivity

/**
 * 视频文案复制操作
 */
internal class CopyContentAction(private val activity: HotVideoActivity) : () -> Unit {
    override fun invoke() {
        // videoInfo is read with a safe call, so a missing video yields a null text instead of a
        // crash here.
        val text = activity.videoInfo?.content
        // The clipboard service is taken from the application context, not from the activity.
        val cmgr = CommonApplication.getContext()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmgr.setPrimaryClip(ClipData.newPlainText("cj_text", text))
        val toastView = LayoutInflater.from(activity)
            .inflate(R.layout.toast_minivideo_favorated_view, null)
        val ivToast = toastView.findViewById<ImageView>(R.id.iv_toast)
        val titleText = toastView.findViewById<TextView>(R.id.text)
        // Only the title line carries the message, so the content line is hidden.
        toastView.findViewById<TextView>(R.id.text_content).visibility = View.GONE
        ivToast.setImageResource(R.mipmap.icon_toast_success)
        titleText.text = "视频文案复制成功"
        CJToast.toastCustomView(activity, toastView)
    }
}
