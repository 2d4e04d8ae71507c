package com.xk.doutuan.mine.fans

import androidx.annotation.Keep
import com.xk.doutuan.base.DCListResponse

/** ttg/team/myFan: the inviter and fan count, and one page of fans. */
@Keep
class MyFan {
    var statistics: FanStatistics? = null
    var fanList: DCListResponse<FansInfo>? = null
}
