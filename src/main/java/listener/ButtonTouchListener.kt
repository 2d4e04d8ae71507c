package listener

import android.view.View
import com.xk.doutuan.search.widget.ConfirmDialog as HistoryClearDialog
import com.xk.doutuan.search.widget.HistoryClearListener
import com.xk.doutuan.search.widget.HistoryView
import com.xk.doutuan.signingManage.act.SigningBindingErrorHandler
import com.xk.doutuan.signingManage.act.SigningBindingResultHandler
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity
import com.xk.doutuan.signingManage.act.SigningSuccessActivity
import android.Manifest
import app.ui.callback.SourceDetailStoragePermission
import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.source.activity.SaveSuccessActivity
import com.xk.doutuan.source.activity.SourceDetailActivity

/**
 * One click listener for several screens; kind picks the action and target must be the type that
 * kind casts to. Kinds 2 and 3 are the signing screens', 7 and 8 the material screens', 0 the search history's; each screen's owner adds its own kind.
 */
class ButtonTouchListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                // Settlement binding confirmed in Douyin: the check's result decides the next step.
                val activity = target as SigningBindingStep3Activity
                activity.signViewModel.showLoading()
                activity.signViewModel.confirmSettleBind(activity.signInfo?.id ?: "", SigningBindingErrorHandler(activity))
                    .observe(activity, SigningBindingResultHandler(activity)::invoke)
            }
            3 -> {
                // Retry of a failed authorization: the result dialog closes and authorizing starts again.
                val activity = target as SigningSuccessActivity
                activity.authResultDialog.dismiss()
                activity.fetchAuthScope()
            }
            7 -> {
                // The saved video: a tap pauses it (play icon shown) or plays it again.
                val activity = target as SaveSuccessActivity
                if (activity.player.isPlaying()) {
                    activity.player.pause()
                    activity.binding.actionImage.visibility = View.VISIBLE
                } else {
                    activity.player.start()
                    activity.binding.actionImage.visibility = View.GONE
                }
            }
            8 -> {
                // Downloading the selected materials first asks for storage.
                val activity = target as SourceDetailActivity
                CJPermissionMgr.requstPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE), SourceDetailStoragePermission(activity))
            }
            0 -> {
                // The history panel's delete icon asks before the saved keywords are cleared.
                val view = target as HistoryView
                HistoryClearDialog(view.context, "确定要清空搜索历史吗？", HistoryClearListener(view)).show()
            }
        }
    }
}
