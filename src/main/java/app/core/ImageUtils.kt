package app.core

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Bitmap and file helpers of the LUT, icon and cover code. */
object ImageUtils {

    /** Copies a file, creating the target's folder. */
    @JvmStatic
    fun copyFile(src: String, dst: String) {
        val target = File(dst)
        target.parentFile?.mkdirs()
        File(src).copyTo(target, overwrite = true)
    }

    /** The bitmap's pixels in a direct native-order buffer (for GL textures). */
    @JvmStatic
    fun bitmapToByteBuffer(bitmap: Bitmap): ByteBuffer? {
        if (bitmap.width <= 0 || bitmap.height <= 0) return null
        val buffer = ByteBuffer.allocateDirect(bitmap.byteCount).order(ByteOrder.nativeOrder())
        bitmap.copyPixelsToBuffer(buffer)
        buffer.position(0)
        return buffer
    }

    @JvmStatic
    fun bitmapToBuffer(bitmap: Bitmap): ByteBuffer? = bitmapToByteBuffer(bitmap)

    @JvmStatic
    fun toByteBuffer(bitmap: Bitmap): ByteBuffer? = bitmapToByteBuffer(bitmap)

    /** Scales the bitmap to size x size pixels. */
    @JvmStatic
    fun scaleBitmap(size: Int, bitmap: Bitmap): Bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)

    @JvmStatic
    fun scale(size: Int, bitmap: Bitmap): Bitmap = scaleBitmap(size, bitmap)

    /** Id of the app's drawable (or mipmap) of this name; 0 when there is none. */
    @JvmStatic
    fun getResId(context: Context, name: String): Int {
        val res = context.resources
        val id = res.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else res.getIdentifier(name, "mipmap", context.packageName)
    }

    @JvmStatic
    fun getResIdByName(context: Context, name: String): Int = getResId(context, name)

    @JvmStatic
    fun getResourceId(context: Context, name: String): Int = getResId(context, name)

    /** Writes the bitmap as JPEG into dir/fileName; returns its path. */
    @JvmStatic
    fun saveBitmap(dir: File?, fileName: String, bitmap: Bitmap): String {
        dir?.mkdirs()
        val file = File(dir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
