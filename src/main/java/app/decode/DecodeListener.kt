package app.decode

import app.media.codec.CodecOutputBuffer

/** What a decode task reports; each listener takes the calls it needs. */
interface DecodeListener {
    fun onStart() {}
    fun onProgress(progress: Float) {}
    fun onError(msg: String) {}
    /** A decoded frame, just before it is rendered to the task's surface. */
    fun onFrameAvailable(buffer: CodecOutputBuffer) {}
    fun onPause() {}
    fun onResume() {}
    fun onStop() {}
    /** The codec gave its last frame. */
    fun onDrain() {}
    fun onDecodeFinished() {}
}
