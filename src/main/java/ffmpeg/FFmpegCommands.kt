package ffmpeg

/** ffmpeg argument lists the mill builds; bitrate (kbps) is the source's, set before building. */
object FFmpegCommands {
    var bitrate: Int = 5000

    /** Scales [input] to width x height at the source's bitrate, copying the audio. */
    fun buildResizeCommand(width: Int, height: Int, input: String, output: String): Array<String> = arrayOf(
        "ffmpeg", "-y", "-i", input, "-vf", "scale=$width:$height", "-b:v", "${bitrate}k", "-c:a", "copy", output
    )
}
