package callback

/** Progress of one ffmpeg step: start, progress 0..1, the output path when done, or failure. */
interface ProcessListener {
    fun onStart()

    fun onProcessProgress(progress: Float)

    fun onFinished(outputPath: String?)

    fun onFailed()
}
