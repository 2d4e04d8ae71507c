package random

import java.util.Random

class ThreadLocalJavaRandom : JavaRandomBase() {
    val implStorage = ThreadLocalRandomStorage()
    /**
     * Read from implStorage on every call instead of being cached in a field.
     */
    override fun getRandom(): Random =
        implStorage.get()
}
