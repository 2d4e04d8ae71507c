/*
 * Shows a result screen with an optional message from the msg extra, a close icon and a confirm
 * button. Close only finishes, which leaves the default RESULT_CANCELED. The button first sets
 * RESULT_OK with an empty Intent, so the caller can tell the two exits apart. getViewBinding
 * checks each required child before binding.
 */
package com.xk.doutuan.mill

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import binding.VideoResultBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.view.CommonShapeButton
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

@Route(path = "/app/video_result")
class VideoResultActivity : DCBaseActivity<VideoResultBinding>() {

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Both null and an empty string hide the message; any other text is shown as given.
        if (intent.getStringExtra("msg").isNullOrEmpty()){
            binding.messageView.visibility = View.GONE
        }else{
            binding.messageView.visibility = View.VISIBLE
            binding.messageView.text = intent.getStringExtra("msg")
        }

        binding.imgClose.setOnClickListener {
            this.finish()
        }
        binding.button.setOnClickListener {
            // setResult must come before finish so the result reaches the caller.
            setResult(RESULT_OK,Intent())
            finish()
        }
    }

    // Inflates the layout and binds the required child views
    override fun getViewBinding(): VideoResultBinding {
        val view = layoutInflater.inflate(2131558723, null, false)
        // id follows the view being checked; the first missing child stops the chain, and its
        // resource name goes into the exception.
        var id = 2131362043
        val button = ViewUtils.findChildViewById(2131362043, view) as CommonShapeButton?
        if (button != null) {
            id = 2131362254
            val imageView = ViewUtils.findChildViewById(2131362254, view) as ImageView?
            if (imageView != null) {
                id = 2131362988
                val messageView = ViewUtils.findChildViewById(2131362988, view) as TextView?
                if (messageView != null) {
                    id = 2131363382
                    if (ViewUtils.findChildViewById<View>(2131363382, view) != null) {
                        return VideoResultBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
