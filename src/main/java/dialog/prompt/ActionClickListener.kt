package dialog.prompt

import android.content.Intent
import android.view.View
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.activity.SourceListActivity

/** Clicks of the material screens, by kind: 1 a puzzle banner page, 2 the detail's clip button. */
class ActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as PuzzlePreviewActivity).imageActionDialogLazy.value.show()
            2 -> {
                // The detail's material goes on to its clip rules.
                val activity = target as SourceDetailActivity
                activity.startActivity(Intent(activity, SourceListActivity::class.java).putExtra("managerId", activity.managerId))
            }
        }
    }
}
