/*
 * Wraps the default MMKV instance in static helpers: get and put pick the typed MMKV call from the
 * runtime type of the default or the value, and the decode helpers call MMKV directly. get and put
 * catch and log every exception, so callers see null or nothing. The non-null decode helpers and
 * decodeParcelable instead throw NullPointerException when the default instance or its result is
 * null.
 */
package com.cj.common.dataLocal

import android.os.Parcelable

import com.cj.common.log.CJLog
import com.tencent.mmkv.MMKV

class MMkvUtil {

    companion object {
        fun get(key: String, defValue: Any): Any? {
            return try {
                // The default fixes the type that is read: get(key, 0) goes to decodeInt even if a
                // Long was stored, while get(key, 0L) goes to decodeLong.
                when (defValue) {
                    is Int -> decodeInt(key, defValue)
                    is Long -> decodeLong(key, defValue)
                    is Float -> decodeFloat(key, defValue)
                    is Boolean -> decodeBool(key, defValue)
                    is Double -> decodeDouble(key, defValue)
                    is String -> decodeString(key, defValue)
                    else -> throw Exception("不支持该类型")
                }
            } catch (e: Exception) {
                CJLog.e("MMKV异常：${e.message}")
                null
            }
        }

        fun put(key: String, value: Any) {
            try {
                // Any other type, such as a Parcelable, is refused here and only logged, so
                // Parcelables need encodeParcelable.
                when (value) {
                    is Int -> MMKV.defaultMMKV()?.encode(key, value)
                    is Long -> MMKV.defaultMMKV()?.encode(key, value)
                    is Float -> MMKV.defaultMMKV()?.encode(key, value)
                    is Boolean -> MMKV.defaultMMKV()?.encode(key, value)
                    is Double -> MMKV.defaultMMKV()?.encode(key, value)
                    is String -> MMKV.defaultMMKV()?.encode(key, value)
                    else -> throw Exception("不支持该类型")
                }
            } catch (e: Exception) {
                CJLog.e("MMKV异常：${e.message}")
            }

        }

        fun removeKey(key: String) {
            MMKV.defaultMMKV()?.remove(key)
        }

        /**
         * Returns Boolean?, which is null when there is no default instance.
         */
        fun containsKey(key: String) = MMKV.defaultMMKV()?.containsKey(key)

        /**
         * Unlike the other decode helpers, this one has no !!, so it yields null instead of
         * throwing.
         */
        fun decodeDouble(key: String, def: Double) = MMKV.defaultMMKV()?.decodeDouble(key, def)

        fun decodeInt(key: String, def: Int): Int = MMKV.defaultMMKV()?.decodeInt(key, def)!!

        fun decodeLong(key: String, def: Long): Long = MMKV.defaultMMKV()?.decodeLong(key, def)!!

        fun decodeFloat(key: String, def: Float): Float = MMKV.defaultMMKV()?.decodeFloat(key, def)!!

        fun decodeBool(key: String, def: Boolean): Boolean = MMKV.defaultMMKV()?.decodeBool(key, def)!!

        fun decodeString(key: String, def: String): String = MMKV.defaultMMKV()?.decodeString(key, def)!!

        fun encodeParcelable(key: String, value: Parcelable) {
            MMKV.defaultMMKV()?.encode(key, value)
        }

        fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>?): T = MMKV.defaultMMKV()?.decodeParcelable(key, tClass)!!
    }

}
