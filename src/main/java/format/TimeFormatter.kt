package format

/** Playback times as mm:ss (hh:mm:ss from one hour). */
object TimeFormatter {
    @JvmStatic
    fun formatDuration(millis: Int): String {
        val s = millis / 1000
        return if (s >= 3600) "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
        else "%02d:%02d".format(s / 60, s % 60)
    }
}
