/*
 * When the adjust dialog closes, brings back the bottom controls. If any slider value is non-zero,
 * it shows the guide badge that targets the adjust view, and otherwise hides it. If no badge
 * targets that view, nothing more happens.
 */
package com.xk.doutuan.dramamaster.activity

import android.content.DialogInterface
import app.dialog.FilterAdjustDialog
import guide.GuideStep

class DramaHandleDismissListener(
    val activity: DramaHandleActivity,
    val sliderModel: FilterAdjustDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.showBottomControls()
        // any slider away from zero marks the adjust entry
        val valueChanged = sliderModel.values.any { it != 0f }
        val badges: List<GuideStep> = activity.badgeList
        val binding = activity.binding
        if (valueChanged) {
            badges.find { it.targetView == binding.adjustView }?.show()
        } else {
            badges.find { it.targetView == binding.adjustView }?.hide()
        }
    }
}
