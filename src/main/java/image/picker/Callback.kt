package image.picker

/**
 * Outcome of AudioVideoMuxTask: onResult with the muxed file, onFallback when the inputs lack a
 * video or audio track (callers then mux with FFmpeg), onError when muxing threw.
 */
interface Callback {
    fun onResult(output: String)

    fun onFallback() {}

    fun onError() {}
}
