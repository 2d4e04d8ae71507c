/*
 * Gives each thread its own java.util.Random, created on that thread's first use.
 */
package random

import java.util.Random

class ThreadLocalJavaRandom : JavaRandomBase() {
    val implStorage = object : ThreadLocal<Random>() { override fun initialValue() = Random() }
    override fun getRandom(): Random =
        implStorage.get()
}
