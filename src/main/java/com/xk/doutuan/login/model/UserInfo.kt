/*
 * Carries a user's profile fields between Android components through a Parcel. writeToParcel
 * writes the fields in one fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR hands that constructor to the framework when it rebuilds an instance. Nullable
 * strings come back as null, and the two nullable Int fields use tagged values so that null also
 * comes back. openDrawError is not part of the parcel, so a rebuilt copy has it null.
 */
package com.xk.doutuan.login.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class UserInfo(): Parcelable{
    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * id
     */
    var id: String? = null

    /**
     * 账号ID
     */
    var userId: String? = null

    /**
     * 姓名
     */
    var name: String? = null

    /**
     * 手机
     */
    var phone: String? = null

    /**
     * 身份
     */
    var roleType = 0

    /**
     * 邀请人ID
     */
    var inviterId: String? = null

    /**
     * 抖店ID
     */
    var tiktokId: String? = null

    /**
     * 抖店名称
     */
    var tiktokName: String? = null

    /**
     * 钉钉ID
     */
    var dingtalkId: String? = null

    /**
     * 钉钉名称
     */
    var dingtalkName: String? = null

    /**
     * 微信ID
     */
    var wechatId: String? = null

    /**
     * 微信名称
     */
    var wechatName: String? = null

    var levelThirdId: String? = null

    var levelSuperId: String? = null

    var isWtm = 0

    var codeType: Int? = null

    var isReady: Int? = 0

    var roleTypeUrl: String? = null

    /**
     * 是否已签到
     */
    var isSign = 0

    var signNum = 0

    /**
     * 头像
     */
    var profilePhoto: String? = null

    var openBalance: String? = null

    var openDraw: String? = null

    var channel = 0

    var openDrawError: String? = null

    /**
     * A Parcel has no field names, so each write must line up with the read at the same position
     * in the Parcel constructor. Adding a field here without the matching read shifts every later
     * value. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(this.createTime)
        parcel.writeString(this.remark)
        parcel.writeString(this.id)
        parcel.writeString(this.userId)
        parcel.writeString(this.name)
        parcel.writeString(this.phone)
        parcel.writeInt(this.roleType)
        parcel.writeString(this.inviterId)
        parcel.writeString(this.tiktokId)
        parcel.writeString(this.tiktokName)
        parcel.writeString(this.dingtalkId)
        parcel.writeString(this.dingtalkName)
        parcel.writeString(this.wechatId)
        parcel.writeString(this.wechatName)
        parcel.writeString(this.levelThirdId)
        parcel.writeString(this.levelSuperId)
        parcel.writeInt(this.isWtm)
        // writeValue stores a type tag before the value, so a null codeType or isReady is read
        // back as null, which writeInt could not do; a value of 5 is written as an Int tag
        // followed by 5.
        parcel.writeValue(this.codeType)
        parcel.writeValue(this.isReady)
        parcel.writeString(this.roleTypeUrl)
        parcel.writeInt(this.isSign)
        parcel.writeInt(this.signNum)
        parcel.writeString(this.profilePhoto)
        parcel.writeString(this.openBalance)
        parcel.writeString(this.openDraw)
        parcel.writeInt(this.channel)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The primary constructor runs
     * first, so the defaults are set and then overwritten.
     */
    constructor(parcel: Parcel) : this() {
        this.createTime = parcel.readString()
        this.remark = parcel.readString()
        this.id = parcel.readString()
        this.userId = parcel.readString()
        this.name = parcel.readString()
        this.phone = parcel.readString()
        this.roleType = parcel.readInt()
        this.inviterId = parcel.readString()
        this.tiktokId = parcel.readString()
        this.tiktokName = parcel.readString()
        this.dingtalkId = parcel.readString()
        this.dingtalkName = parcel.readString()
        this.wechatId = parcel.readString()
        this.wechatName = parcel.readString()
        this.levelThirdId = parcel.readString()
        this.levelSuperId = parcel.readString()
        this.isWtm = parcel.readInt()
        // The as? cast turns a null or non-Int value into null instead of throwing.
        this.codeType = parcel.readValue(Int::class.java.classLoader) as? Int
        this.isReady = parcel.readValue(Int::class.java.classLoader) as? Int
        this.roleTypeUrl = parcel.readString()
        this.isSign = parcel.readInt()
        this.signNum = parcel.readInt()
        this.profilePhoto = parcel.readString()
        this.openBalance = parcel.readString()
        this.openDraw = parcel.readString()
        this.channel = parcel.readInt()
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR = UserInfoCreator()
    }

    class UserInfoCreator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }

    }
}
