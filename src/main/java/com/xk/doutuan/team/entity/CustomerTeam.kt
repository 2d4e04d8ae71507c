package com.xk.doutuan.team.entity

import androidx.annotation.Keep
import com.xk.doutuan.base.DCListResponse

/**
 * 我的团队
 */
@Keep
class CustomerTeam {
    /**
     * 数据更新时间
     */
    var dataUpdateTime: String? = null
    /**
     * 团队用户列表
     */
    var statistics: DCListResponse<TeamUser>? = null
}
