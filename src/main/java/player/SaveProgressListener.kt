package player

/** Playback events of VideoPlayerController; positions in milliseconds. */
interface SaveProgressListener {
    fun onPrepared() {}
    fun prepare() {}
    fun onStart() {}
    fun onProgress(progress: Int, duration: Int) {}
    fun pause() {}
    fun end() {}
    fun onCancel() {}
    fun onFailed() {}
}
