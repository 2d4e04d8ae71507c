package util

/** Messages for argument checks (Kotlin's random range check). */
object Checks {
    fun boundsMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."
}
