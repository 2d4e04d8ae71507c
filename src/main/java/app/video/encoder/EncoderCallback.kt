/*
 * Receives an encoder's start and progress events, and error messages that may be null.
 */
package app.video.encoder

interface EncoderCallback {
    fun onStart(encoder: BaseEncoder)

    fun onProgress(encoder: BaseEncoder, currentProgress: Float)

    fun onError(message: String?)
}
