/*
 * Mutable holder for userId, phone and name, each defaulting to empty.
 */
package com.xk.doutuan.codemanager

import androidx.annotation.Keep

@Keep
class AuditInfo {
    var userId: String = ""
    var phone: String = ""
    var name: String = ""
}
