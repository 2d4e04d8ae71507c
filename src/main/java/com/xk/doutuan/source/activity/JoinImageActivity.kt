/*
 * Shows a screen whose only wired behaviour is a title bar that closes the activity.
 * getViewBinding inflates the layout and checks seven child views in a fixed order before building
 * ActivityJoinImageBinding. initViews then reads the intent extras and attaches the back handler.
 */
package com.xk.doutuan.source.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.ActivityJoinImageBinding
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.source.model.VideoClipRules
import com.xk.doutuan.widget.RecProgressLayout
import utils.ViewUtils

class JoinImageActivity : DCBaseActivity<ViewBinding>(){

    override fun getThemeResId(): Int = 2131099692

    override fun isNotDramaHandle(): Boolean = false

    override fun initViews(savedInstanceState: Bundle?) {
        intent.getStringExtra("detailIds")
        intent.getStringExtra("moduleId")
        intent.getStringExtra("managerId")
        intent.getStringExtra("share_id")
        // A non-null synthetic_rules extra must be a VideoClipRules, otherwise the cast throws
        // ClassCastException.
        if (intent.getSerializableExtra("synthetic_rules") != null) {
            intent.getSerializableExtra("synthetic_rules") as VideoClipRules
        }
        (binding as ActivityJoinImageBinding).run {
            // The base class types binding as plain ViewBinding, so it is cast to
            // ActivityJoinImageBinding before the title bar can be reached.
            titleBar.setBackClickListener(object : CJTitleBar.OnBackClickListener {
                override fun back() {
                    finish()
                }
            })
        }
    }

    // 加载布局并检查所需子视图是否存在
    override fun getViewBinding(): ViewBinding
        {
            // Inflated with no parent and attachToRoot false, so the root gets no parent layout
            // params here.
            val root = layoutInflater.inflate(2131558446, null, false)
            // missingId always holds the id about to be checked, so when a lookup returns null the
            // exception below names the first absent view; e.g. if the title bar is absent,
            // missingId is 2131363035.
            var missingId = 2131362315
            if ((ViewUtils.findChildView(2131362315, root) as ImageView?) != null) {
                missingId = 2131362340
                if ((ViewUtils.findChildView(2131362340, root) as ImageView?) != null) {
                    missingId = 2131362787
                    if ((ViewUtils.findChildView(2131362787, root) as RecProgressLayout?) != null) {
                        missingId = 2131363035
                        val titleBar = ViewUtils.findChildView(2131363035, root) as CJTitleBar?
                        if (titleBar != null) {
                            missingId = 2131363216
                            if ((ViewUtils.findChildView(2131363216, root) as CJBoldTextView?) != null) {
                                missingId = 2131363267
                                if ((ViewUtils.findChildView(2131363267, root) as TextView?) != null) {
                                    missingId = 2131363283
                                    if ((ViewUtils.findChildView(2131363283, root) as TextView?) != null) {
                                        // Only the root and the title bar are stored; the other
                                        // six lookups only verify that the views exist.
                                        return ActivityJoinImageBinding(root as ConstraintLayout, titleBar)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; the message carries the resource name
            // of missingId.
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
}
