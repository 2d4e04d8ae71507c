/*
 * Carries an image string and a video string, both empty by default.
 */
package com.xk.doutuan.signingManage.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TutorialConfig : Serializable {
    var image: String? = ""
    var video: String? = ""
}
