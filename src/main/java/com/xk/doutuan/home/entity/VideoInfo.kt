/*
 * Carries a video's display fields and an optional product list through Android Parcels.
 * writeToParcel writes the eight strings in declaration order, then the list, and CREATOR reads
 * them back in that same order, so adding or reordering a field means changing both sides
 * together.
 */
package com.xk.doutuan.home.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.xk.doutuan.goods.entity.GoodsDetailInfo

@Keep
data class VideoInfo(
    var id: String = "",
    var address: String = "",
    var title: String = "",
    var time: String? = null,
    var content: String? = null,
    var earnContent: String? = null,
    var height: String? = null,
    var width: String? = null,
    var productList:List<GoodsDetailInfo>? = null
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(address)
            writeString(title)
            writeString(time)
            writeString(content)
            writeString(earnContent)
            writeString(height)
            writeString(width)
            // presence flag, then size and items of the product list
            productList?.run {
                // A list of two products writes 1, then 2, then both items. A null list writes
                // only 0, so an empty list stays distinct from a missing one.
                writeInt(1)
                writeInt(size)
                forEach {
                    it.writeToParcel(out,flags)
                }
            }?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<VideoInfo> {
        override fun createFromParcel(parcel: Parcel): VideoInfo {
            // The first three reads are asserted non-null, which holds because writeToParcel
            // writes those non-nullable fields first.
            return VideoInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<GoodsDetailInfo>().apply {
                    // The range reads the size once before looping, then GoodsDetailInfo.CREATOR
                    // consumes each item in turn, always into an ArrayList.
                    for (i in 0 until parcel.readInt())add(GoodsDetailInfo.CREATOR.createFromParcel(parcel))
                }
            )
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
