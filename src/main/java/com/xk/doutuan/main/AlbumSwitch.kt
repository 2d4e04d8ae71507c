/*
 * Holds one photo_set flag, false until set; @Keep protects it from shrinking.
 */
package com.xk.doutuan.main

import androidx.annotation.Keep

@Keep
class AlbumSwitch {

    var photo_set = false
}
