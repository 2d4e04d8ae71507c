package app.drama

/** Posted to the main thread by DecoderCallback: the main input's decode progress goes to the export listener. */
class PicInPicDragListener(private val path: String, private val host: DramaVideoProcessor, private val progress: Float) : Runnable {
    override fun run() {
        if (path == host.inputPath) host.listener?.onProgress(progress)
    }
}
