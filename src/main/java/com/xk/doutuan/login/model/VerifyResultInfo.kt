/*
 * Carries a record of user, shop, contact-account and audit fields plus a free-form params map
 * between Android components through a Parcel. writeToParcel and the Parcel constructor go through
 * every declared field in the same order, and CREATOR exposes that constructor to the framework.
 * Strings are written so that null survives. Int fields default to 0 and are never null. params
 * goes through Parcel's map encoding.
 */
package com.xk.doutuan.login.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class VerifyResultInfo() : Parcelable{

    var administerId :  String? = null
    var assistantId           : kotlin.String? = null
    var createBy             /* 创建者  */: kotlin.String? = null
    var createTime           /* 创建时间  */: kotlin.String? = null
    var creater              : kotlin.String? = null
    var customerId          : kotlin.String? = null
    /**
     * Int fields start at 0 and are carried with writeInt, so they are never null after a round
     * trip.
     */
    var delFlag           /* 标记 */         : kotlin.Int = 0
    var dingtalkId       /* 钉钉ID */        : kotlin.String? = null
    var dingtalkName     /* 钉钉名称 */      : kotlin.String? = null
    var exportTime       /* 导出时间 */      : kotlin.String? = null
    var exportTimes            : kotlin.String? = null
    var id               /* id */          : kotlin.String? = null
    var inviterId        /* 邀请人ID */     : kotlin.String? = null
    var isAssistant      /* 是否是助手 */    : kotlin.Int = 0
    var isCode          : kotlin.Int = 0
    var isJoin             : kotlin.Int = 0
    var name             /* 姓名 */          : kotlin.String? = null
    /**
     * Values are typed Any, but each one is written through Parcel's value encoding, so a value of
     * a type Parcel cannot write makes writeToParcel throw a RuntimeException.
     */
    var params                               : HashMap<String, Any>? = null
    var phone              /* 手机号  */      : kotlin.String? = null
    var postAddress        : kotlin.String? = null
    var remark             /* 备注 */        : kotlin.String? = null
    var roleType       /* 角色类型 */        : kotlin.Int = 0
    var searchValue       : kotlin.String? = null
    var step           /* 步骤 */ : kotlin.Int = 0
    var tiktokId       /* 抖店ID */           : kotlin.String? = null
    var tiktokIdPic        : kotlin.String? = null
    var tiktokName         /* 抖店名称  */     : kotlin.String? = null
    var updateAdministerIdBak      : kotlin.String? = null
    var updateBy            /* 更新者   */       : kotlin.String? = null
    var updateCustomerIdBak      : kotlin.String? = null
    var updateTime             /*   更新时间   */     : kotlin.String? = null
    var updater            : kotlin.String? = null
    var userId         : kotlin.String? = null
    var wechatId              /* 微信ID */         : kotlin.String? = null
    var wechatName           : kotlin.String? = null

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * dest is nullable here. If it is null, each safe call is skipped and nothing is written.
     * Otherwise the order below is the order the Parcel constructor reads back, so a field moved
     * or added on only one side shifts every later value.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(administerId)
        dest?.writeString(assistantId)
        dest?.writeString(createBy)
        dest?.writeString(createTime)
        dest?.writeString(creater)
        dest?.writeString(customerId)
        dest?.writeInt(delFlag)
        dest?.writeString(dingtalkId)
        dest?.writeString(dingtalkName)
        dest?.writeString(exportTime)
        dest?.writeString(exportTimes)
        dest?.writeString(id)
        dest?.writeString(inviterId)
        dest?.writeInt(isAssistant)
        dest?.writeInt(isCode)
        dest?.writeInt(isJoin)
        dest?.writeString(name)
        // A null params is written as a length of -1, which readHashMap turns back into null.
        // Otherwise the entry count is written, followed by each key and value.
        dest?.writeMap(params)
        dest?.writeString(phone)
        dest?.writeString(postAddress)
        dest?.writeString(remark)
        dest?.writeInt(roleType)
        dest?.writeString(searchValue)
        dest?.writeInt(step)
        dest?.writeString(tiktokId)
        dest?.writeString(tiktokIdPic)
        dest?.writeString(tiktokName)
        dest?.writeString(updateAdministerIdBak)
        dest?.writeString(updateBy)
        dest?.writeString(updateCustomerIdBak)
        dest?.writeString(updateTime)
        dest?.writeString(updater)
        dest?.writeString(userId)
        dest?.writeString(wechatId)
        dest?.writeString(wechatName)

    }

    /**
     * Reads each field in the write order. params is read with this class's loader. Because its
     * cast is unchecked, the key and value types are not verified when it is read, only later when
     * the entries are used.
     */
    constructor(parcel: Parcel) : this() {
        administerId = parcel.readString()
        assistantId = parcel.readString()
        createBy = parcel.readString()
        createTime = parcel.readString()
        creater = parcel.readString()
        customerId = parcel.readString()
        delFlag = parcel.readInt()
        dingtalkId = parcel.readString()
        dingtalkName = parcel.readString()
        exportTime = parcel.readString()
        exportTimes = parcel.readString()
        id = parcel.readString()
        inviterId = parcel.readString()
        isAssistant = parcel.readInt()
        isCode = parcel.readInt()
        isJoin = parcel.readInt()
        name = parcel.readString()
        // params is written between name and phone, so it must be read here to keep the order
        @Suppress("UNCHECKED_CAST")
        params = parcel.readHashMap(VerifyResultInfo::class.java.classLoader) as? HashMap<String, Any>
        phone = parcel.readString()
        postAddress = parcel.readString()
        remark = parcel.readString()
        roleType = parcel.readInt()
        searchValue = parcel.readString()
        step = parcel.readInt()
        tiktokId = parcel.readString()
        tiktokIdPic = parcel.readString()
        tiktokName = parcel.readString()
        updateAdministerIdBak = parcel.readString()
        updateBy = parcel.readString()
        updateCustomerIdBak = parcel.readString()
        updateTime = parcel.readString()
        updater = parcel.readString()
        userId = parcel.readString()
        wechatId = parcel.readString()
        wechatName = parcel.readString()

    }

    companion object {
        /**
         * JvmField publishes CREATOR as a static field, where the framework looks up the creator
         * when it unparcels this class.
         */
        @JvmField
        val CREATOR = VerifyResultInfoCreator()
    }

    class VerifyResultInfoCreator : Parcelable.Creator<VerifyResultInfo> {
        override fun createFromParcel(parcel: Parcel): VerifyResultInfo {
            return VerifyResultInfo(parcel)
        }

        /**
         * Returns a null-filled array of the given size, which the framework uses for typed array
         * reads.
         */
        override fun newArray(size: Int): Array<VerifyResultInfo?> {
            return arrayOfNulls(size)
        }
    }
}
