/*
 * Shows the tutorial image on the binding step once config "5" arrives. When the config also has a
 * video, a tap on the image is routed to WalletClickListener.
 */
package com.xk.doutuan.signingManage.act

import android.view.View
import circle.WalletClickListener
import com.cj.common.extention.load
import com.xk.doutuan.signingManage.model.TutorialConfig
import binding.SigningTipsBinding

class SigningBindingTutorialHandler(
    private val binding: SigningTipsBinding,
    private val activity: SigningBindingStep3Activity
) : (TutorialConfig?) -> Unit {
    override fun invoke(it: TutorialConfig?) {
        // A null config or a missing image leaves the tip view in its layout state.
        if (it == null || it.image == null) return
        binding.apply {
            ivInputPhoneTip.visibility = View.VISIBLE
            ivInputPhoneTip.load(it.image)
            // Without a video, the image is shown but no click listener is set.
            it.video?.let { video ->
                ivInputPhoneTip.setOnClickListener(
                    WalletClickListener(3, activity, video)
                )
            }
        }
    }
}
