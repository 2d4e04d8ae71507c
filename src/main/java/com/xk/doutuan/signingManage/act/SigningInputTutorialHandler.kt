/*
 * Shows the tutorial image on the phone input step once config "1" arrives. When the config also
 * has a video, a tap on the image goes to TabTopDispatchClickListener.
 */
package com.xk.doutuan.signingManage.act

import android.view.View
import com.cj.common.extention.load
import com.cj.common.view.cjtab.top.TabTopDispatchClickListener
import com.xk.doutuan.signingManage.model.TutorialConfig
import binding.DialogViewBinding

class SigningInputTutorialHandler(
    private val binding: DialogViewBinding,
    private val activity: SigningInputPhoneActivity
) : (TutorialConfig?) -> Unit {
    override fun invoke(it: TutorialConfig?) {
        // A null config or a missing image returns without touching the view.
        if (it == null || it.image == null) return
        binding.apply {
            ivInputPhoneTip.visibility = View.VISIBLE
            ivInputPhoneTip.load(it.image)
            // Without a video, the image is visible but has no click action.
            it.video?.let { video ->
                ivInputPhoneTip.setOnClickListener(
                    TabTopDispatchClickListener(7, activity, video)
                )
            }
        }
    }
}
