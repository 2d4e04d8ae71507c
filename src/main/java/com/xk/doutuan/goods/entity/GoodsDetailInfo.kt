/*
 * Parcelable product-detail model with nested video entries, written field by field and read back
 * by the companion CREATOR in exactly the same order. The nullable Int and list fields are
 * preceded by a 1/0 presence flag so null survives the round trip, and the video list also carries
 * its size before the entries.
 */
package com.xk.doutuan.goods.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GoodsDetailInfo(
    var id: String? = null,
    var productId: String = "",
    var title: String? = null,
    var price: String? = "0",
    var kolCosRatio: String? = "0",
    var kolCosFee: String? = "0",
    var cover: String? = null,
    var imgs: List<String>? = null,
    var shopId: String? = null,
    var shopName: String? = null,
    var categoryId: Int? = 0,
    var sales: String? = "0",
    var simpleVideoList: List<SimpleVideoList>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productId)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeString(kolCosRatio)
        parcel.writeString(kolCosFee)
        parcel.writeString(cover)
        parcel.writeStringList(imgs)
        parcel.writeString(shopId)
        parcel.writeString(shopName)
        // Presence flag first, then the value, which createFromParcel reads only when the flag is
        // nonzero; for example, null writes just 0, while 5 writes 1 then 5.
        categoryId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(sales)
        simpleVideoList?.let { simpleVideoList ->
            parcel.writeInt(1)
            // The size tells the reader how many nested entries to create; for example, two videos
            // write 1, then 2, then each video's four fields.
            parcel.writeInt(simpleVideoList.size)
            for (i in simpleVideoList)
                i.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Keep
    data class SimpleVideoList(
        var fileAddress: String? = null,
        var simpleType: Boolean = false,
        var id: String? = null,
        var manageId: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fileAddress)
            // The Boolean is stored as an Int and read back as readInt() != 0.
            parcel.writeInt(if (simpleType) 1 else 0)
            parcel.writeString(id)
            parcel.writeString(manageId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SimpleVideoList> {
            override fun createFromParcel(parcel: Parcel): SimpleVideoList {
                return SimpleVideoList(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SimpleVideoList?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GoodsDetailInfo> {
        override fun createFromParcel(parcel: Parcel): GoodsDetailInfo {
            // Reads must match the writeToParcel order. productId is non-null-asserted, so a
            // parcel holding null at that position throws here.
            return GoodsDetailInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<SimpleVideoList>().apply {
                    // The count is read once when the range is built, and then each iteration
                    // consumes one nested entry from the parcel.
                    for (i in 0 until parcel.readInt())
                        add(SimpleVideoList.CREATOR.createFromParcel(parcel))
                }
            )
        }

        override fun newArray(size: Int): Array<GoodsDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
