/*
 * Random-number core: subclasses supply nextBits, nextInt and nextLong, and the bounded
 * nextInt(from, until) and nextLong(from, until) are built on them. DefaultRandom forwards every
 * call to IMPLEMENTATION, a JavaRandomBase chosen once in the companion init by Android SDK level.
 * Serializing DefaultRandom writes the DefaultRandomSerialized object, whose readResolve returns
 * DEFAULT_RANDOM, so deserializing always yields the shared instance.
 */
package random

import app.random.ThreadRandomSource
import java.io.Serializable
import util.Checks

abstract class RandomCore {
    class DefaultRandom : RandomCore(), Serializable {
        override fun nextBits(bitCount: Int): Int = IMPLEMENTATION.nextBits(bitCount)

        override fun nextInt(): Int = IMPLEMENTATION.nextInt()

        fun nextInt(until: Int): Int = IMPLEMENTATION.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int = IMPLEMENTATION.nextInt(from, until)

        override fun nextLong(): Long = IMPLEMENTATION.nextLong()

        override fun nextLong(from: Long, until: Long): Long = IMPLEMENTATION.nextLong(from, until)

        @Suppress("unused")
        private fun writeReplace(): Any = DefaultRandomSerialized

        object DefaultRandomSerialized : Serializable {
            private const val serialVersionUID: Long = 0

            @Suppress("unused")
            private fun readResolve(): Any = DEFAULT_RANDOM
        }
    }

    public abstract fun nextBits(bitCount: Int): Int
    public abstract fun nextInt(): Int

    public open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { Checks.boundsMessage(from, until) }

        val n = until - from
        // A power-of-two span takes that many random bits. Other positive spans use rejection. A
        // span that overflowed to a negative n redraws whole ints until one falls in range. For
        // example, from 3 until 11 gives n = 8 and bitCount 3, so nextBits(3) yields 0..7, plus 3.
        // Int.MIN_VALUE counts as span 2^31, and n = 1 relies on nextBits(0) returning 0.
        return if (n > 0 || n == Int.MIN_VALUE) {
            if (n and -n == n) {
                val bitCount = 31 - Integer.numberOfLeadingZeros(n)
                nextBits(bitCount)
            } else {
                var v: Int
                do {
                    val bits = nextInt().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }.let {
                it + from
            }
        } else {
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) return rnd
            }
            @Suppress("UNREACHABLE_CODE") throw IllegalStateException()
        }
    }

    public abstract fun nextLong(): Long

    public open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { Checks.boundsMessage(from, until) }

        val n = until - from
        return if (n > 0) {
            // For a power-of-two span, the parts used depend on where the single set bit lies. For
            // example, n = 2^40 gives nLow 0 and nHigh 256, so 8 bits shifted left by 32 are
            // joined with 32 low bits, giving 0 until 2^40.
            if (n and -n == n) {
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                if (nLow != 0) {
                    val bitCount = 31 - Integer.numberOfLeadingZeros(nLow)
                    nextBits(bitCount).toLong() and 0xFFFFFFFFL
                } else if (nHigh == 1) {
                    nextInt().toLong() and 0xFFFFFFFFL
                } else {
                    val bitCount = 31 - Integer.numberOfLeadingZeros(nHigh)
                    val hi = nextBits(bitCount).toLong() shl 32
                    val lo = nextInt().toLong() and 0xFFFFFFFFL
                    hi + lo
                }
            } else {
                var v: Long
                do {
                    val bits = nextLong().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }.let {
                it + from
            }
        } else {
            while (true) {
                val rnd = nextLong()
                if (rnd in from until until) return rnd
            }
            @Suppress("UNREACHABLE_CODE") throw IllegalStateException()
        }
    }

    companion object {
        val DEFAULT_RANDOM = DefaultRandom()

        val IMPLEMENTATION: JavaRandomBase

        init {
            // From API 34 on, ThreadRandomSource is used.
            if (android.os.Build.VERSION.SDK_INT.let { it < 34 } == true)
                IMPLEMENTATION = ThreadLocalJavaRandom()
            else {
                IMPLEMENTATION = ThreadRandomSource()
            }
        }
    }
}
