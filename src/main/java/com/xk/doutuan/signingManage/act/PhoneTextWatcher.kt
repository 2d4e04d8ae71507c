/*
 * Validates the phone number as the user types and keeps the next button's state in step with it.
 * It is attached to the input field of SigningInputPhoneActivity and reacts only in onTextChanged.
 * In that method it shows or hides the error text and sets the next button's enabled and selected
 * flags.
 */
package com.xk.doutuan.signingManage.act

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import binding.DialogViewBinding
import app.core.LinkSpans

class PhoneTextWatcher(
    private val binding: DialogViewBinding,
    private val activity: SigningInputPhoneActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * For non-empty text, the error rule and the button rule are separate. For example, "2" shows
     * the error, while "13" hides it. In both cases the button follows LinkSpans.isPhoneNumber on
     * the whole text. Empty text always disables and deselects the button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s!!.isNotEmpty()) {
            //不以1开头
            if (!s.startsWith("1")) {
                // The check looks only at the first character, so any text starting with "1" hides
                // the error, whatever its length.
                binding.tvPhoneError.visibility = View.VISIBLE
                binding.tvPhoneError.text = "请输入正确的11位手机号"
            } else {
                binding.tvPhoneError.visibility = View.INVISIBLE
            }
            (activity.binding as DialogViewBinding).btnNext.isEnabled = LinkSpans.isPhoneNumber(s.toString())
            (activity.binding as DialogViewBinding).btnNext.isSelected = LinkSpans.isPhoneNumber(s.toString())
        } else {
            (activity.binding as DialogViewBinding).btnNext.isEnabled = false
            (activity.binding as DialogViewBinding).btnNext.isSelected = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
