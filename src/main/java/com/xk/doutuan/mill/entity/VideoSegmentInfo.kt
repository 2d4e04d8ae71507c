/*
 * Describes one time-axis segment (start, end, possibly speed-changed duration, original trimmed
 * length, reverse flag) and moves it through a Parcel. Fields are written and read as four longs
 * then one byte, in a fixed order both sides must share.
 */
package com.xk.doutuan.mill.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 时间轴中的一个片段信息
 */
@Keep
class VideoSegmentInfo() : Parcelable {
    var startTime: Long = 0
    var endTime: Long = 0
    var duration = 0L//时长

    /**
     *这里表示原视频片段的裁切总时长，未加速或者减速
     */
    var totalTime = 0L//原视频片段的裁切总时长
    var isPlayback: Boolean = false//该片段视频是否为倒放视频

    /**
     * Field order must match writeToParcel exactly, with the boolean read last as a byte.
     */
    constructor(parcel: Parcel) : this() {
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        duration = parcel.readLong()
        totalTime = parcel.readLong()
        isPlayback = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeLong(duration)
        dest.writeLong(totalTime)
        dest.writeByte(if (isPlayback) 1 else 0)
    }

    /**
     * Android uses this through CREATOR to rebuild single segments and typed arrays.
     */
    class SegmentCreator : Parcelable.Creator<VideoSegmentInfo> {
        override fun createFromParcel(parcel: Parcel): VideoSegmentInfo {
            return VideoSegmentInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoSegmentInfo?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        /**
         * Exposed as a static field so the Parcelable lookup by name finds it.
         */
        @JvmField
        val CREATOR = SegmentCreator()
    }


}
