package util

import com.cj.common.tools.CJToast

/** Shows the text as a toast; null shows nothing. */
fun String?.showToast() = CJToast.toast(this)
