/*
 * Wraps raw 16-bit PCM audio in a WAV container. It writes a header sized from the input file's
 * length, then copies the PCM bytes through a buffer sized to AudioRecord's minimum. I/O errors
 * are printed rather than thrown, and both streams are closed either way.
 */
package audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import utils.RepositoryHolder

object PcmToWavConverter {
    @JvmStatic
    fun convertPcmToWav(
        outputPath: String,
        inputFile: File,
        sampleRate: Int,
        channels: Int,
        channelConfig: Int,
    ) {
        val outputFile = File(outputPath)
        // Used only to size the copy buffer. If getMinBufferSize returns a negative error code,
        // the ByteArray allocation below throws outside the try block.
        var minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
        val inputFileName: String = inputFile.getAbsolutePath()
        val outputFileName: String = outputFile.getAbsolutePath()
        val samplerate = sampleRate.toLong()
        //每秒字节数（16位采样）
        val data = (sampleRate * 16 * channels / 8).toLong()
        val readBuf = ByteArray(minBufferSize)
        var fileStream: FileInputStream? = null
        var wavStream: FileOutputStream? = null
        try {
            fileStream = FileInputStream(inputFileName)
            wavStream = FileOutputStream(outputFileName)
            val totalAudioLen = fileStream.channel.size()
            // The RIFF size counts the 36 header bytes after the size field plus the data, so 1000
            // PCM bytes give 1036.
            val totalDataLen = totalAudioLen + 36
            RepositoryHolder.writeWavHeader(
                wavStream,
                totalAudioLen,
                totalDataLen,
                samplerate,
                channels,
                data
            )
            var readLen = fileStream.read(readBuf)
            while (readLen != -1) {
                wavStream.write(readBuf, 0, readLen)
                readLen = fileStream.read(readBuf)
            }
            // These streams are closed again in finally, and a second close on a stream that is
            // already closed does nothing.
            fileStream.close()
            wavStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try { fileStream?.close() } catch (e: IOException) { e.printStackTrace() }
            try { wavStream?.close() } catch (e: IOException) { e.printStackTrace() }
        }
        // This is logged even when conversion failed, because errors are caught above.
        Log.d("Morgan", "mixAudioTrack: 转换完毕")
    }
}
