/*
 * Holds one message row from the paged list response; @Keep stops code shrinkers from removing or
 * renaming it.
 */
package com.xk.doutuan.mine.msg

import androidx.annotation.Keep

@Keep
class MsgInfo {
    var id: String = ""
    var title: String? = ""
    var context: String? = ""
    var fileAddress: String? = ""
    var sendTime: String? = ""

    var isRead: String? = ""
    var messageType: String? = ""
    var targetGroup: String? = ""
}
