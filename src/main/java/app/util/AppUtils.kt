/*
 * Holds unrelated helpers. The companion has a size-capped file logger, binary searches over
 * sorted primitive arrays, dp conversion, MediaFormat setters, collection-to-array copies and
 * shared sentinel constants. Instance methods implement s_2, l_2<p4.c_2> and Glide's Lifecycle,
 * and set a view's visibility by reflection. Instances hold no state: the logging settings and the
 * cached reflection field live in the companion. logDir, logFileName and logTag must be assigned
 * before anything is logged.
 */
package app.util

import a9.s_2
import android.content.res.Resources
import android.media.MediaFormat
import android.util.Log
import android.view.View
import c4.c_2
import c4.i_2
import c4.l_2
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import e4.v_2
import kotlinx.coroutines.internal.Symbol
import r2.CollectionUtils
import zg.o0_2
import zg.y0_2
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.nio.ByteBuffer

open class AppUtils : s_2, l_2<p4.c_2>, Lifecycle {
    
    companion object {
        /**
         * Example: 51,000 bytes already in the file plus a 300-character line exceeds 51,200, so
         * the file is rewritten holding only that line.
         */
        private const val MAX_LOG_FILE_SIZE = 50 * 1024

        @JvmField
        var logDir: String = ""
        @JvmField
        var logFileName: String = ""
        @JvmField
        var logTag: String = ""

        /**
         * Writes the full stack trace as one entry; a null throwable still writes a line, with an
         * empty entry.
         */
        @JvmStatic
        @Synchronized
        fun logThrowable(t: Throwable?) {
            val msgs = ArrayList<String>()
            msgs.add(t?.let {
                val errors = StringWriter()
                val pw = PrintWriter(errors)
                it.printStackTrace(pw)
                errors.toString()
            } ?: "")
            appendLog(msgs)
        }

        @JvmStatic
        @Synchronized
        fun appendLog(info: ArrayList<String>) {
            // Nothing is written when CollectionUtils.isEmpty reports the file name or the tag as
            // empty.
            if (CollectionUtils.isEmpty(logFileName) || CollectionUtils.isEmpty(logTag)) return
            try {
                // Each call writes one line: the tag, then ", " before every entry, then a
                // newline, e.g. "T, a, b".
                val builder = StringBuffer()
                builder.append(logTag)
                for (s in info) builder.append(", $s")
                builder.append("\n")
                // Missing directories and the file are created here; any exception from here on is
                // swallowed, so the line is dropped silently.
                val dir = File(logDir)
                if (!dir.exists()) dir.mkdirs()
                val logFile = File(logDir, logFileName)
                if (!logFile.exists()) logFile.createNewFile()
                // Append while the file stays small, otherwise start it over
                val writer = if (logFile.length()
                            + builder.length <= MAX_LOG_FILE_SIZE
                    ) FileWriter(logFile, true) else FileWriter(logFile)
                writer.use {
                    it.write(builder.toString())
                    it.flush()
                }
            } catch (ignore: Exception) {
            }
        }

        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var viewFlagsFieldLookedUp = false

        // Returns the index of value, or the inverted insertion point when it is absent
        @JvmStatic
        fun binarySearchLongs(a: LongArray, size: Int, value: Long): Int {
            // Only the first size elements are searched, and they must be ascending. Example: [10,
            // 20, 30] with value 25: mid 1 sets lo to 2, mid 2 sets hi to 1, the loop ends and it
            // returns inv(2) = -3, giving insertion point -(-3) - 1 = 2.
            var lo = 0
            var hi = size - 1

            while (lo <= hi) {
                val mid = lo + hi ushr 1
                val midVal = a[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            return lo.inv()
        }

        @JvmStatic
        fun binarySearchInts(count: Int, value: Int, a: IntArray): Int {
            var lo = 0
            var hi = count - 1
            while (lo <= hi) {
                val mid = lo + hi ushr 1
                val midVal = a[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            return lo.inv()
        }

        /**
         * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28px. The density
         * comes from the system resources.
         */
        @JvmStatic
        fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        /**
         * -1 means no value, so the key is left out of the format.
         */
        @JvmStatic
        @Suppress("SameParameterValue")
        fun setIntegerIfSet(format: MediaFormat, key: String, value: Int) {
            if (value != -1) {
                format.setInteger(key, value)
            }
        }

        /**
         * Keys are csd-0, csd-1 and so on in list order; wrap shares each array without copying
         * it.
         */
        @JvmStatic
        fun setCodecSpecificData(format: MediaFormat, codecInitData: List<ByteArray>) = codecInitData.indices.forEach {
            format.setByteBuffer("csd-$it", ByteBuffer.wrap(codecInitData[it]))
        }

        @JvmField
        val emptyObjectArray = arrayOfNulls<Any>(0)
        /**
         * Follows Collection.toArray(T[]): it fills a when a is big enough and nulls the slot
         * after the last element; otherwise it allocates an array of a's component type. The loop
         * copes with an iterator yielding more or fewer elements than size by growing or trimming.
         */
        @JvmStatic
        fun collectionToTypedArray(c: Collection<*>, a: Array<Any?>): Array<Any?> {
            val size = c.size
            if (size == 0) {
                if (a.isNotEmpty()) {
                    a[0] = null
                }
                return a
            }

            val it = c.iterator()
            if (!it.hasNext()) {
                if (a.isNotEmpty()) {
                    a[0] = null
                }
                return a
            }
            var r = if (size <= a.size) a else java.lang.reflect.Array.newInstance(
                a.javaClass.componentType, size
            ) as Array<Any?>

            var i = 0
            while (true) {
                r[i++] = it.next()

                if (i >= r.size) {
                    if (!it.hasNext()) return r
                    // Grows by about 1.5x: i = 4 gives (12 + 1) ushr 1 = 6. If newCap is not above
                    // i, it is capped at Int.MAX_VALUE - 2, and reaching that cap throws
                    // OutOfMemoryError.
                    var newCap = i * 3 + 1 ushr 1
                    if (newCap <= i) {
                        newCap = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    }
                    r = r.copyOf(newCap)
                } else if (!it.hasNext()) {
                    return if (r === a) {
                        a[i] = null
                        a
                    } else r.copyOf(i)
                }
            }
        }

        @JvmStatic
        fun collectionToArray(c: Collection<*>): Array<Any?> {
            val size = c.size
            if (size == 0) {
                return emptyObjectArray
            }

            val it = c.iterator()
            if (!it.hasNext()) {
                return emptyObjectArray
            }
            var elementData = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                elementData[i++] = it.next()

                if (i >= elementData.size) {
                    if (!it.hasNext()) return elementData
                    var newCap = i * 3 + 1 ushr 1
                    if (newCap <= i) {
                        newCap = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    }
                    elementData = elementData.copyOf(newCap)
                } else if (!it.hasNext()) {
                    return elementData.copyOf(i)
                }
            }
        }

        @JvmStatic
        fun unwrap(o: Any?): Any? = if (o is y0_2) o.a else o

        /**
         * These are created once so all callers share the same marker instances; the string is
         * only each Symbol's name.
         */
        @JvmField
        val NULL = Symbol("NULL")
        @JvmField
        val uninitializedSymbol = Symbol("UNINITIALIZED")
        @JvmField
        val emptyIntArray = IntArray(0)
        @JvmField
        val emptyLongArray = LongArray(0)
        @JvmField
        val emptyArray = arrayOfNulls<Any>(0)
        @JvmField
        val noneSymbol = Symbol("NONE")
        @JvmField
        val pendingSymbol = Symbol("PENDING")
        @JvmField
        val completingAlreadySymbol = Symbol("COMPLETING_ALREADY")
        @JvmField
        val completingWaitingChildrenSymbol = Symbol("COMPLETING_WAITING_CHILDREN")
        @JvmField
        val completingRetrySymbol = Symbol("COMPLETING_RETRY")
        @JvmField
        val tooLateToCancelSymbol = Symbol("TOO_LATE_TO_CANCEL")
        @JvmField
        val sealedSymbol = Symbol("SEALED")
        @JvmField
        val falseBoxed = o0_2(false)
        @JvmField
        val trueBoxed = o0_2(true)
    }

    // Listeners are started as soon as they are added
    override fun a(listener: LifecycleListener) {
        listener.onStart()
    }

    /**
     * Writes the drawable's data through a read-only view with its own position, leaving the
     * original buffer's position alone. Returns true on success. An IOException returns false and
     * logs a GifEncoder warning when that tag allows WARN; other exceptions propagate.
     */
    override fun b(resource: v_2<p4.c_2>, file: File, options: i_2?): Boolean {
        val drawable = resource.get()
        val byteBuffer = drawable.a.a.a.data.asReadOnlyBuffer()
        return try {
            x4.a_2.d(byteBuffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            false
        }
    }

    /**
     * a keeps no list, so removal has nothing to undo and listeners are never stopped.
     */
    override fun c(listener: LifecycleListener) {
    }

    override fun d(options: i_2): c_2? {
        return c_2.SOURCE
    }

    /**
     * Writes the bits straight into mViewFlags, skipping the work View.setVisibility does around a
     * change; visibility should only use bits within 0xC. Example: flags 0x18 with visibility 4
     * give 0x10, then 0x10 or 4 = 0x14.
     */
    fun setVisibility(visibility: Int, view: View) {
        // The field is looked up once; the flag is set even if the lookup fails, so it is never
        // retried and a null field makes this method do nothing.
        if (!viewFlagsFieldLookedUp) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFieldLookedUp = true
        }
        if (viewFlagsField != null) {
            try {
                val start = viewFlagsField!!.getInt(view)
                // Clear the visibility bits (0xC), then set the new ones
                val state = start and 0xC.inv() or visibility
                viewFlagsField!!.setInt(view, state)
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    /**
     * Each call returns a new, empty, insertion-ordered map.
     */
    override fun q(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

}
