/*
 * Shows a PicGestureView over a bitmap decoded from a fixed path, starting with the central window
 * 0.2..0.8 on both axes. getViewBinding checks the gesture view exists and builds the binding from
 * the root and that view.
 */
package com.xk.doutuan.test

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.ActivityPicGestureBinding
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils as ViewFinder

class PicGestureActivity:DCBaseActivity<ActivityPicGestureBinding>() {
    val imagePath = "/storage/emulated/0/DCIM/Screenshots/Screenshot_2021-08-27-16-56-01-200_com.miui.home.jpg"
    override fun initViews(savedInstanceState: Bundle?) {
        binding.picGestureView.apply {
            // decodeFile returns null for a missing or unreadable file; the 1x1 fallback keeps the
            // lateinit bitmap assigned for the view's drag math.
            bitmap = BitmapFactory.decodeFile(imagePath) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            srcLeft = 0.2f
            srcTop = 0.2f
            srcRight = 0.8f
            srcBottom = 0.8f
            onPicAreaChangeListener?.onPicAreaChanged(srcLeft,srcTop,srcRight,srcBottom)
            invalidate()
        }

    }

    override fun getViewBinding(): ActivityPicGestureBinding {
        val view = layoutInflater.inflate(2131558461, null, false)
        val picGestureView = ViewFinder.findChildViewById(2131362245, view) as PicGestureView?
        if (picGestureView == null) {
            val resourceName = view.resources.getResourceName(2131362245)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return ActivityPicGestureBinding(view as ConstraintLayout, picGestureView)
    }
}
