/*
 * Data row for one invited fan: ids, the invitee's name and phone, creation time and three integer
 * flags that start at 0.
 */
package com.xk.doutuan.mine.share

import androidx.annotation.Keep

@Keep
class InventFansInfo{
    var id: String? = ""
    var teamId: String? = ""
    var invitee: String? = ""
    var giveFlag //赠送标志
            = 0
    var buyFlag //购买标志
            = 0
    var signFlag //签到标志
            = 0
    var createTime: String? = ""
    var bname: String? //被邀请人名称
            = ""
    var bphone: String? //被邀请人手机号
            = ""
}
