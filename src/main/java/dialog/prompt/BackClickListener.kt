package dialog.prompt

import android.view.View
import com.xk.doutuan.source.activity.VideoPreviewActivity
import com.xk.doutuan.web.SystemWebViewActivity

/** A page's back arrow; [kind] 1: the video preview closes, 2: the system web page steps back through its history or closes. */
class BackClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as VideoPreviewActivity).finish()
            2 -> (target as SystemWebViewActivity).goBackOrFinish()
        }
    }
}
