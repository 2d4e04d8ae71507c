package solver

/** Image URLs with an OSS processing suffix (resize and the like); an empty URL stays empty. */
object BeautyTiltListener {
    @JvmStatic
    fun process(url: String?, suffix: String): String = if (url.isNullOrEmpty()) "" else url + suffix
}
