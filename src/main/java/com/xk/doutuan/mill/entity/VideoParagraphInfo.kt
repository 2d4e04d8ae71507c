/*
 * Describes one frame of the composed video (optional cover bitmap, start and end time, duration,
 * selection and reverse-playback flags) and moves it through a Parcel. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them. CREATOR exposes ParagraphCreator so
 * Android can rebuild instances and arrays.
 */
package com.xk.doutuan.mill.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 合成视频中的单个画面信息
 */
@Keep
class VideoParagraphInfo() : Parcelable {
    var cover:Bitmap? = null
    var startTime:Long = 0
    var endTime:Long = 0

    var duration:Long = 0//时长
    var isSelect: Boolean = false//是否选中状态
    var isPlayback: Boolean = false//时间轴上的画面是否为倒放视频

    /**
     * Reads in the same order writeToParcel writes; reordering either side shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this() {
        cover = parcel.readParcelable(Bitmap::class.java.classLoader)
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        duration = parcel.readLong()
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isSelect = parcel.readByte() != 0.toByte()
        isPlayback = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The cover may be null; writeParcelable and readParcelable carry that null across.
        dest.writeParcelable(cover,flags)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeLong(duration)
        dest.writeByte(if (isSelect) 1 else 0)
        dest.writeByte(if (isPlayback) 1 else 0)

    }

    class ParagraphCreator : Parcelable.Creator<VideoParagraphInfo> {
        override fun createFromParcel(parcel: Parcel): VideoParagraphInfo {
            return VideoParagraphInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoParagraphInfo?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Parcelable mechanism looks up by that
         * name.
         */
        @JvmField
        val CREATOR = ParagraphCreator()
    }

}
