/*
 * Carries server-driven display switches, prices and agreement texts as a Parcelable, so it can
 * pass through a Parcel and be read back from MMKV. writeToParcel and the Parcel constructor must
 * move the fields in the same order and with the same types: five ints, two strings, four ints,
 * then four strings. CREATOR rebuilds an instance from a Parcel. A freshly built instance keeps
 * the defaults below, which MainActivity falls back on when no saved copy exists.
 */
package com.xk.doutuan.main

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class CommonConfig() : Parcelable {
    var authShow:Int = 1           // 是否显示抖音认证（1-显示 2-不显示）
    var myFansShow:Int = 0         // 是否显示我的粉丝
    var myInviterShow:Int = 0        // 是否显示邀请人（1-显示 2-不显示）
    /**
     * MainActivity opens the auth dialogs only when this is 0 or more, so the default -1 keeps
     * them closed for a fresh instance.
     */
    var tiktokAuthForce:Int = -1   // 是否强制抖音认证（0-非强制 1-强制 -1-忽略抖音认证）
    var walletWithdrawalShow:Int = 0      //钱包是否显示提现 1 显示 2 不显示
    /**
     * The string fields are nullable because readString can return null when they are rebuilt from
     * a Parcel.
     */
    var hotPushMenuShow:String? ="0" //是否显示爆款推送
    var activeCodePrice:String? ="318" //抖音code激活费用
    var gloablHotPushMenuShow:Int =1 //全网热推榜
    var todayHotPushMenuShow:Int =1 //今日热推榜
    var materialManageMenuShow:Int =1 //素材管理
    var addShowcaseShow:Int =2 //添加商品是否显示 1 显示 2 不显示
    var videoPrice:String?="0" //短视频
    var registerContext:String?="" //注册协议正文
    var signContext:String?="" //专辑协议正文
    var dySignContext:String?="" //抖音协议正文



    /**
     * Reads in exactly the write order; a field added or moved on only one side shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        authShow = parcel.readInt()
        myFansShow = parcel.readInt()
        myInviterShow = parcel.readInt()
        tiktokAuthForce = parcel.readInt()
        walletWithdrawalShow = parcel.readInt()
        hotPushMenuShow = parcel.readString()
        activeCodePrice = parcel.readString()
        gloablHotPushMenuShow = parcel.readInt()
        todayHotPushMenuShow = parcel.readInt()
        materialManageMenuShow = parcel.readInt()
        addShowcaseShow = parcel.readInt()
        videoPrice= parcel.readString()
        registerContext= parcel.readString()
        signContext= parcel.readString()
        dySignContext= parcel.readString()



    }

    /**
     * 0 means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(authShow)
        parcel.writeInt(myFansShow)
        parcel.writeInt(myInviterShow)
        parcel.writeInt(tiktokAuthForce)
        parcel.writeInt(walletWithdrawalShow)
        parcel.writeString(hotPushMenuShow)
        parcel.writeString(activeCodePrice)

        parcel.writeInt(gloablHotPushMenuShow)
        parcel.writeInt(todayHotPushMenuShow)
        parcel.writeInt(materialManageMenuShow)
        parcel.writeInt(addShowcaseShow)
        parcel.writeString(videoPrice)
        parcel.writeString(registerContext)
        parcel.writeString(signContext)
        parcel.writeString(dySignContext)
    }

    /**
     * Named CREATOR so the companion's static field carries the name Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CommonConfig> {
        override fun createFromParcel(parcel: Parcel): CommonConfig {
            return CommonConfig(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<CommonConfig?> {
            return arrayOfNulls(size)
        }
    }
}
