/*
 * Holds credential, expiry, bucket and path strings, all empty by default; only AccessKeySecret
 * and Expiration can be reassigned.
 */
package com.xk.doutuan.login.model

import androidx.annotation.Keep

@Keep
class OssInfo {
    val SecurityToken: String = ""

    var AccessKeySecret: String = ""

    val AccessKeyId: String = ""

    var Expiration: String = ""

    val FilePath: String = ""

    val BucketName: String = ""
}
