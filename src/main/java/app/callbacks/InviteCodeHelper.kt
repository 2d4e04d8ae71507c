package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.cj.common.lifecycle.CommonApplication
import com.xk.doutuan.R
import com.xk.doutuan.codemanager.InventCodeInfo
import utils.ViewUtils

/**
 * The two secondary constructors differ only in argument order, selecting type 0 or type 1. Their
 * arguments are not kept.
 */
class InviteCodeHelper(@JvmField val type: Int) :
    d6.g_2.a_2<d6.g_2>,
    u6.r_2.f_2<Any?>,
    d5.a_2,
    a8.q_2.a_2<Any?> {

    constructor(eventTime: e6.b_2.a_2, i: Int, z: Boolean) : this(0)

    constructor(eventTime: e6.b_2.a_2, z: Boolean, i: Int) : this(1)

    /**
     * 名称以 OMX.google 开头的编解码器返回 1, 否则返回 0
     */
    override fun d(t: Any?): Int {
        val info = t as u6.n_2
        return if (info.a.startsWith("OMX.google")) 1 else 0
    }

    /**
     * Rebuilds an object from a Bundle, with `type` choosing which kind. Absent nested bundles
     * fall back to the defaults shown.
     */
    override fun a(bundle: Bundle): d6.g_2 {
        val liveConfigurationCreator = d6.b1_2.e_2.g
        return when (type) {
            1 -> {
                // A missing or null value yields the given default, so the !! does not throw for
                // an absent key.
                val string = bundle.getString(d6.b1_2.a(0), "")!!
                val bundle1 = bundle.getBundle(d6.b1_2.a(1))
                val liveConfiguration = if (bundle1 == null) d6.b1_2.e_2.f
                else liveConfigurationCreator.a(bundle1) as d6.b1_2.e_2
                val bundle2 = bundle.getBundle(d6.b1_2.a(2))
                val metadata = if (bundle2 == null) d6.d1_2.H else d6.d1_2.I.a(bundle2) as d6.d1_2
                val bundle3 = bundle.getBundle(d6.b1_2.a(3))
                val clipping = if (bundle3 == null) d6.b1_2.c_2.g
                else d6.b1_2.b_2.f.a(bundle3) as d6.b1_2.c_2
                d6.b1_2(string, clipping, null, liveConfiguration, metadata)
            }

            2 -> {
                // Keys are indexes written in base 36, so 0 and 1 become "0" and "1". The int
                // reads as -1 when absent.
                a8.a_2.c(bundle.getInt(Integer.toString(0, 36), -1) == 1)
                val f = bundle.getFloat(Integer.toString(1, 36), -1.0f)
                // A missing float reads as -1.0, which selects the no-argument constructor.
                if (f == -1.0f) d6.m1_2() else d6.m1_2(f)
            }

            3 -> {
                a8.a_2.c(bundle.getInt(d6.z1_2.a(0), -1) == 2)
                // A missing int defaults to 5. A missing float (-1.0) selects the one-argument
                // constructor.
                val i = bundle.getInt(d6.z1_2.a(1), 5)
                val f = bundle.getFloat(d6.z1_2.a(2), -1.0f)
                if (f == -1.0f) d6.z1_2(i) else d6.z1_2(i, f)
            }

            4 -> {
                val bundle1 = bundle.getBundle(d6.c2_2.c_2.b(1))
                val mediaItem = if (bundle1 != null) d6.b1_2.f.a(bundle1) as d6.b1_2 else null
                // -9223372036854775807 is Long.MIN_VALUE + 1 and is the default for each absent
                // long here.
                val l = bundle.getLong(d6.c2_2.c_2.b(2), -9223372036854775807L)
                val l1 = bundle.getLong(d6.c2_2.c_2.b(3), -9223372036854775807L)
                val l2 = bundle.getLong(d6.c2_2.c_2.b(4), -9223372036854775807L)
                val z2 = bundle.getBoolean(d6.c2_2.c_2.b(5), false)
                val z3 = bundle.getBoolean(d6.c2_2.c_2.b(6), false)
                val bundle2 = bundle.getBundle(d6.c2_2.c_2.b(7))
                val liveConfiguration = if (bundle2 != null) liveConfigurationCreator.a(bundle2) as d6.b1_2.e_2 else null
                val z4 = bundle.getBoolean(d6.c2_2.c_2.b(8), false)
                val l3 = bundle.getLong(d6.c2_2.c_2.b(9), 0L)
                val l4 = bundle.getLong(d6.c2_2.c_2.b(10), -9223372036854775807L)
                val i = bundle.getInt(d6.c2_2.c_2.b(11), 0)
                val i1 = bundle.getInt(d6.c2_2.c_2.b(12), 0)
                val l5 = bundle.getLong(d6.c2_2.c_2.b(13), 0L)
                val window = d6.c2_2.c_2()
                window.c(d6.c2_2.c_2.s, mediaItem, null, l, l1, l2, z2, z3, liveConfiguration, l3, l4, i, i1, l5)
                // z4 is not passed to c(...), so it is set separately afterwards.
                window.l = z4
                window
            }

            6 -> {
                val l = bundle.getLong(e7.a_2.a_3.b(0))
                val i = bundle.getInt(e7.a_2.a_3.b(1), -1)
                val parcelableArrayList = bundle.getParcelableArrayList<Uri>(e7.a_2.a_3.b(2))
                val intArray = bundle.getIntArray(e7.a_2.a_3.b(3))
                val longArray = bundle.getLongArray(e7.a_2.a_3.b(4))
                val l1 = bundle.getLong(e7.a_2.a_3.b(5))
                val z2 = bundle.getBoolean(e7.a_2.a_3.b(6))
                // Null arrays or list are replaced by empty arrays, so the constructor never
                // receives null for them.
                e7.a_2.a_3(
                    l, i, intArray ?: IntArray(0),
                    if (parcelableArrayList == null) arrayOfNulls<Uri>(0)
                    else parcelableArrayList.toArray(arrayOfNulls<Uri>(0)),
                    longArray ?: LongArray(0), l1, z2
                )
            }

            else -> {
                val i = bundle.getInt(x7.f_2.e_2.a(0), -1)
                val intArray = bundle.getIntArray(x7.f_2.e_2.a(1))
                val i1 = bundle.getInt(x7.f_2.e_2.a(2), -1)
                // Both ints must be present and non-negative, since an absent key reads as -1. The
                // !! throws if the int array key is missing.
                a8.a_2.c(i >= 0 && i1 >= 0)
                x7.f_2.e_2(i, i1, intArray!!)
            }
        }
    }

    override fun e(adapter: b5.e_2<*, *>, view: View, position: Int) {
        // `item` and `info` are the same element. The toggle flips isSpread and redraws only that
        // row.
        val item = adapter.d[position] as InventCodeInfo
        when (view.id) {
            R.id.codeSpread, R.id.arrowsDown -> {
                val info = adapter.d[position] as InventCodeInfo
                info.isSpread = !(adapter.d[position] as InventCodeInfo).isSpread
                adapter.f(position)
            }
            R.id.copyCode -> {
                // Only codes with status 2 are copied. Other statuses do nothing and show no
                // toast.
                if (item.codeStatus == 2) {
                    val label = item.code
                    val clipboard = CommonApplication.context
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("cj_text", label)
                    clipboard.setPrimaryClip(clip)
                    ViewUtils.showToast("邀请码复制成功")
                }
            }
        }
    }

    override operator fun invoke(p: Any?) {
        // Both branches only cast p. A non-e6.b_2 argument throws, and otherwise nothing happens.
        when (type) {
            0 -> p as e6.b_2
            else -> p as e6.b_2
        }
    }

}
