package utils

import java.io.FileOutputStream

/** Helpers of the audio recorder (the members its callers use). */
object RepositoryHolder {
    /** The 44-byte header of a 16-bit PCM WAV file. */
    @JvmStatic
    fun writeWavHeader(
        out: FileOutputStream,
        totalAudioLen: Long,
        totalDataLen: Long,
        sampleRate: Long,
        channels: Int,
        byteRate: Long
    ) {
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(totalDataLen.toInt()).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
        header.putInt(sampleRate.toInt()).putInt(byteRate.toInt()).putShort((channels * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(totalAudioLen.toInt())
        out.write(header.array(), 0, 44)
    }
}
