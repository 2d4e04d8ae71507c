/*
 * Holds the app and H5 base URLs from the remote list, with built-in defaults.
 */
package com.xk.doutuan.main

import androidx.annotation.Keep

@Keep
class UrlInfo {

    var android: String = "https://app.example:6118/"
    var h5: String =  "https://app.example:6158/"
}
