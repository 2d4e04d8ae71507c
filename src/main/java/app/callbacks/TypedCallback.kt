/*
 * Gathers several unrelated callbacks into one class, chosen by the interface it is registered
 * under. The type value matters only in restoreFromBundle, where it picks the object to rebuild: 1
 * gives ItemMetadata, 3 gives BinaryScore, 6 gives StreamGroupArray, 7 gives Caption, and any
 * other value gives StreamSelector.Override. The other methods ignore type. They open the billing
 * detail route for a withdrawal row, report a playback failure to a listener, and test five ints
 * against two tag headers.
 */
package app.callbacks

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.view.View
import adapter.AdapterBase
import captions.Caption
import com.xk.doutuan.R
import com.xk.doutuan.mine.withdrawal.entity.WithdrawInfo
import listener.ItemChildClickHandler
import playerutil.BundleLists
import playerutil.Checks
import playerutil.ListenerGroup
import playerutil.ValueConsumer
import primitives.IntArrays
import com.alibaba.android.arouter.launcher.ARouter as Router
import selection.StreamSelector
import streams.StreamGroup
import streams.StreamGroupArray
import tags.TagDecoder
import java.util.Collections

/**
 * A single instance serves any of the implemented interfaces. Only the factory path depends on
 * type.
 */
class TypedCallback(val type: Int) : ListenerGroup.Event, BundleSerializable.Factory,
    ValueConsumer, TagDecoder.FramePredicate, ItemChildClickHandler {

    /**
     * Only rows whose category is not 2 react, and only to the value_indicator view. The route
     * receives the row's orderId, a fixed status of 0 and a fixed title.
     */
    override fun onItemChildClick(adapter: AdapterBase, view: View, i: Int) {
        val data = adapter.data[i] as WithdrawInfo
        if (data.category != 2) {
            if (view.id == R.id.value_indicator) {
                Router.getInstance()
                Router.getInstance().build("/app/wallet/billingDetail")
                    .withString("orderId", (adapter.data[i] as WithdrawInfo).orderId)
                    .withInt("status", 0)
                    .withString("title", "已入账明细")
                    .navigation()
            }
        }
    }

    override fun accept(o: Any?) {
        (o as com.google.android.exoplayer2.drm.e_2.a_2).b()
    }

    /**
     * Every key is produced by the target class's keyFor. A missing key leaves the builder's
     * default in place, so restoring a partial bundle does not fail.
     */
    override fun restoreFromBundle(b: Bundle): BundleSerializable {
        return when (type) {
            // Text, Uri and Bundle fields are copied straight across and are null when absent. Int
            // and boolean fields are set only behind containsKey, because getInt and getBoolean
            // return 0 or false for a missing key, which would look like a real value.
            1 -> {
                val builder = ItemMetadata.Builder()
                builder.text0 = b.getCharSequence(ItemMetadata.keyFor(0))
                builder.text1 = b.getCharSequence(ItemMetadata.keyFor(1))
                builder.text2 = b.getCharSequence(ItemMetadata.keyFor(2))
                builder.text3 = b.getCharSequence(ItemMetadata.keyFor(3))
                builder.text4 = b.getCharSequence(ItemMetadata.keyFor(4))
                builder.text5 = b.getCharSequence(ItemMetadata.keyFor(5))
                builder.text6 = b.getCharSequence(ItemMetadata.keyFor(6))
                builder.uri7 = b.getParcelable<Uri>(ItemMetadata.keyFor(7))
                // The byte array is cloned so the builder does not share the array held by the
                // Bundle.
                val b2 = b.getByteArray(ItemMetadata.keyFor(10))
                // Key 29 becomes a nullable Int: absent means null rather than 0.
                val i = if (b.containsKey(ItemMetadata.keyFor(29))) b.getInt(ItemMetadata.keyFor(29)) else null
                builder.data10 = b2?.clone()
                builder.dataType29 = i
                builder.uri11 = b.getParcelable<Uri>(ItemMetadata.keyFor(11))
                builder.text22 = b.getCharSequence(ItemMetadata.keyFor(22))
                builder.text23 = b.getCharSequence(ItemMetadata.keyFor(23))
                builder.text24 = b.getCharSequence(ItemMetadata.keyFor(24))
                builder.text27 = b.getCharSequence(ItemMetadata.keyFor(27))
                builder.text28 = b.getCharSequence(ItemMetadata.keyFor(28))
                builder.text30 = b.getCharSequence(ItemMetadata.keyFor(30))
                builder.extras = b.getBundle(ItemMetadata.keyFor(1000))
                // Keys 8 and 9 hold nested bundles restored through Score.FACTORY. A key that is
                // present but maps to a null bundle leaves that score unset.
                if (b.containsKey(ItemMetadata.keyFor(8))) {
                    val bundle: Bundle? = b.getBundle(ItemMetadata.keyFor(8))
                    if (bundle != null) {
                        builder.score8 = Score.FACTORY.restoreFromBundle(bundle) as Score
                    }
                }
                if (b.containsKey(ItemMetadata.keyFor(9))) {
                    val bundle2: Bundle? = b.getBundle(ItemMetadata.keyFor(9))
                    if (bundle2 != null) {
                        builder.score9 = Score.FACTORY.restoreFromBundle(bundle2) as Score
                    }
                }
                if (b.containsKey(ItemMetadata.keyFor(12))) {
                    builder.number12 = b.getInt(ItemMetadata.keyFor(12))
                }
                if (b.containsKey(ItemMetadata.keyFor(13))) {
                    builder.number13 = b.getInt(ItemMetadata.keyFor(13))
                }
                if (b.containsKey(ItemMetadata.keyFor(14))) {
                    builder.number14 = b.getInt(ItemMetadata.keyFor(14))
                }
                if (b.containsKey(ItemMetadata.keyFor(15))) {
                    builder.flag15 = b.getBoolean(ItemMetadata.keyFor(15))
                }
                if (b.containsKey(ItemMetadata.keyFor(16))) {
                    builder.number16 = b.getInt(ItemMetadata.keyFor(16))
                }
                if (b.containsKey(ItemMetadata.keyFor(17))) {
                    builder.number17 = b.getInt(ItemMetadata.keyFor(17))
                }
                if (b.containsKey(ItemMetadata.keyFor(18))) {
                    builder.number18 = b.getInt(ItemMetadata.keyFor(18))
                }
                if (b.containsKey(ItemMetadata.keyFor(19))) {
                    builder.number19 = b.getInt(ItemMetadata.keyFor(19))
                }
                if (b.containsKey(ItemMetadata.keyFor(20))) {
                    builder.number20 = b.getInt(ItemMetadata.keyFor(20))
                }
                if (b.containsKey(ItemMetadata.keyFor(21))) {
                    builder.number21 = b.getInt(ItemMetadata.keyFor(21))
                }
                if (b.containsKey(ItemMetadata.keyFor(25))) {
                    builder.number25 = b.getInt(ItemMetadata.keyFor(25))
                }
                if (b.containsKey(ItemMetadata.keyFor(26))) {
                    builder.number26 = b.getInt(ItemMetadata.keyFor(26))
                }
                ItemMetadata(builder)
            }
            3 -> {
                // The check passes only when key 0 holds 3; a missing key reads as -1 and does not
                // pass.
                Checks.checkArgument(b.getInt(BinaryScore.keyFor(0), -1) == 3)
                // Key 1 records whether key 2 carries a value. When key 1 is false, the
                // no-argument constructor is used and key 2 is ignored.
                if (b.getBoolean(BinaryScore.keyFor(1), false)) {
                    BinaryScore(b.getBoolean(BinaryScore.keyFor(2), false))
                } else {
                    BinaryScore()
                }
            }
            6 -> {
                val empty = com.google.common.collect.n0_2.e
                // 0.toString(36) is "0", so the list is stored under the key "0". If that key is
                // missing, an empty collection is used and the array has length 0.
                val parcelableArrayList = b.getParcelableArrayList<Bundle>(0.toString(36))
                val groups = if (parcelableArrayList != null) {
                    BundleLists.restoreAll(StreamGroup.FACTORY, parcelableArrayList)
                } else {
                    empty
                }
                // The unchecked cast relies on restoreAll returning StreamGroup elements when
                // given StreamGroup.FACTORY.
                @Suppress("UNCHECKED_CAST")
                StreamGroupArray((groups as List<StreamGroup>).toTypedArray())
            }
            7 -> {
                // Each Caption field is set only when its value is present or non-null, so the
                // builder keeps its own defaults otherwise.
                val builder2 = Caption.Builder()
                val charSequence = b.getCharSequence(Caption.keyFor(0))
                if (charSequence != null) {
                    builder2.text = charSequence
                }
                val alignment = b.getSerializable(Caption.keyFor(1)) as Layout.Alignment?
                if (alignment != null) {
                    builder2.alignment = alignment
                }
                val alignment2 = b.getSerializable(Caption.keyFor(2)) as Layout.Alignment?
                if (alignment2 != null) {
                    builder2.secondAlignment = alignment2
                }
                val bitmap = b.getParcelable<Bitmap>(Caption.keyFor(3))
                if (bitmap != null) {
                    builder2.bitmap = bitmap
                }
                // The float and int are restored only as a pair. If either key is missing, both
                // keep their defaults; the same holds for keys 10 and 9 below.
                if (b.containsKey(Caption.keyFor(4)) && b.containsKey(Caption.keyFor(5))) {
                    val f = b.getFloat(Caption.keyFor(4))
                    val i3 = b.getInt(Caption.keyFor(5))
                    builder2.value4 = f
                    builder2.type5 = i3
                }
                if (b.containsKey(Caption.keyFor(6))) {
                    builder2.number6 = b.getInt(Caption.keyFor(6))
                }
                if (b.containsKey(Caption.keyFor(7))) {
                    builder2.value7 = b.getFloat(Caption.keyFor(7))
                }
                if (b.containsKey(Caption.keyFor(8))) {
                    builder2.number8 = b.getInt(Caption.keyFor(8))
                }
                if (b.containsKey(Caption.keyFor(10)) && b.containsKey(Caption.keyFor(9))) {
                    val f2 = b.getFloat(Caption.keyFor(10))
                    val i4 = b.getInt(Caption.keyFor(9))
                    builder2.value10 = f2
                    builder2.type9 = i4
                }
                if (b.containsKey(Caption.keyFor(11))) {
                    builder2.value11 = b.getFloat(Caption.keyFor(11))
                }
                if (b.containsKey(Caption.keyFor(12))) {
                    builder2.value12 = b.getFloat(Caption.keyFor(12))
                }
                // hasNumber13 is first set by the presence of key 13, then forced false unless the
                // boolean at key 14 is true. For example, key 13 = 5 with key 14 absent gives
                // number13 = 5 but hasNumber13 = false.
                if (b.containsKey(Caption.keyFor(13))) {
                    builder2.number13 = b.getInt(Caption.keyFor(13))
                    builder2.hasNumber13 = true
                }
                if (!b.getBoolean(Caption.keyFor(14), false)) {
                    builder2.hasNumber13 = false
                }
                if (b.containsKey(Caption.keyFor(15))) {
                    builder2.number15 = b.getInt(Caption.keyFor(15))
                }
                if (b.containsKey(Caption.keyFor(16))) {
                    builder2.value16 = b.getFloat(Caption.keyFor(16))
                }
                builder2.build()
            }
            else -> {
                // The group under key "0" is required, and the !! throws NullPointerException when
                // that key is missing.
                val factory = StreamGroup.FACTORY
                val destinations =
                    factory.restoreFromBundle(b.getBundle(0.toString(36))!!) as StreamGroup

                // Key "1" decides the indices. If it is absent, the override is built without
                // indices. If it is an empty array, an empty list is used. Otherwise the list
                // covers positions 0 up to the array's size.
                val intArray = b.getIntArray(1.toString(36))
                if (intArray == null) {
                    StreamSelector.Override(destinations)
                } else {
                    val indices = if (intArray.isEmpty()) {
                        Collections.emptyList<Int>()
                    } else {
                        IntArrays.IntListView(0, intArray.size, intArray)
                    }
                    StreamSelector.Override(destinations, indices)
                }
            }
        }
    }

    /**
     * Each call builds a new failure object and passes it to the listener's onPlaybackError.
     */
    override fun invoke(o: Any?) {
        val listener = o as PlaybackHost.Listener
        val cause = FailureCause(1)
        listener.onPlaybackError(PlaybackFailure(2, cause, 1003))
    }

    /**
     * Because && binds tighter than ||, the expression is two alternatives, one per header. t0 is
     * used only to relax the comparison of t4.
     */
    override fun isKnownTagHeader(t0: Int, t1: Int, t2: Int, t3: Int, t4: Int): Boolean {
        // ids 'C','O','M','M' and 'M','L','L','T'; with t0 == 2 the last byte is not compared
        return t1 == 67 && t2 == 79 && t3 == 77 && (t4 == 77 || t0 == 2)
                || t1 == 77 && t2 == 76 && t3 == 76 && (t4 == 84 || t0 == 2)
    }
}
