/*
 * Delegates each call to the calling thread's ThreadLocalRandom, so each thread draws from its own
 * generator.
 */
package app.random

import random.JavaRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by the current thread's [ThreadLocalRandom].
 */
class ThreadRandomSource : JavaRandomBase() {
    /**
     * until is exclusive; from >= until throws IllegalArgumentException.
     */
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
