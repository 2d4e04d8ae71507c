/*
 * Displays a save-failure screen with an optional message passed as the msg extra. getViewBinding
 * inflates the layout and requires seven child views, keeping the root, the confirm text, the
 * title bar and the message view in ActivitySaveFailedBinding. initViews makes both the title bar
 * back and the confirm text finish the activity, then fills or hides the message.
 */
package com.xk.doutuan.source.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.ActivitySaveFailedBinding
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

class SaveFailedActivity : DCBaseActivity<ViewBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        (binding as ActivitySaveFailedBinding).titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
            override fun back() {
                finish()
            }
        })
        (binding as ActivitySaveFailedBinding).tvConfirm.setOnClickListener {
            finish()
        }
        // A null or empty msg extra hides the message view; any other value is shown as its text.
        if (intent.getStringExtra("msg").isNullOrEmpty()) (binding as ActivitySaveFailedBinding).tvMsg.visibility =
            View.GONE else {
            (binding as ActivitySaveFailedBinding).tvMsg.visibility = View.VISIBLE
            (binding as ActivitySaveFailedBinding).tvMsg.setText(intent.getStringExtra("msg"))
        }
    }

    // 加载布局并检查所需子视图是否存在
    override fun getViewBinding(): ViewBinding
        {
            // Inflated with no parent, the same way as the other screens.
            val root = layoutInflater.inflate(2131558464, null, false)
            // missingId tracks the id under check so the thrown message names the first absent
            // view; e.g. without the title bar it reports the name of 2131363035.
            var missingId = 2131361943
            val tvConfirm = ViewUtils.findChildView(2131361943, root) as TextView?
            if (tvConfirm != null) {
                missingId = 2131362390
                if ((ViewUtils.findChildView(2131362390, root) as ImageView?) != null) {
                    missingId = 2131362464
                    if ((ViewUtils.findChildView(2131362464, root) as RelativeLayout?) != null) {
                        missingId = 2131363035
                        val titleBar = ViewUtils.findChildView(2131363035, root) as CJTitleBar?
                        if (titleBar != null) {
                            missingId = 2131363123
                            val tvMsg = ViewUtils.findChildView(2131363123, root) as TextView?
                            if (tvMsg != null) {
                                missingId = 2131363223
                                if ((ViewUtils.findChildView(2131363223, root) as TextView?) != null) {
                                    missingId = 2131363235
                                    if ((ViewUtils.findChildView(2131363235, root) as TextView?) != null) {
                                        // The ImageView, the RelativeLayout and two more TextViews
                                        // are only checked for presence, not stored.
                                        return ActivitySaveFailedBinding(root as ConstraintLayout, tvConfirm, titleBar, tvMsg)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }

    companion object{
       const val DEFAULT_FLAG = 0
    }
}
