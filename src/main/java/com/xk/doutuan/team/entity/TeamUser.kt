/*
 * One team member's record, all fields non-null strings; @Keep protects the class from shrinking
 * and renaming.
 */
package com.xk.doutuan.team.entity

import androidx.annotation.Keep

@Keep
class TeamUser(
    /**
     * 用户昵称
     */
    var name: String,
    /**
     * 用户手机号
     */
    var phone: String,
    /**
     * 注册时间
     */
    var registerTime: String,

    /**
     * 总佣金
     */
    var totalAmount: String,
    /**
     * 邀请佣金
     */
    var inviteAmount: String,
    var monthCount: String,
)
