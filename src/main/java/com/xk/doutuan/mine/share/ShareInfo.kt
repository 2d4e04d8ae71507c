/*
 * Download link and description that WeChatShareAction sends as the page URL and title.
 */
package com.xk.doutuan.mine.share

import androidx.annotation.Keep

@Keep
class ShareInfo  {
    var downloadUrl = ""
    var desc = ""
}
