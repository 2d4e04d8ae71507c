/*
 * Converts between text and QR code images with ZXing. generateBitmap encodes a string into a
 * BitMatrix, optionally crops it to the code's own area and paints it as black and white ARGB
 * pixels. decodeQrCode reads a bitmap's pixels back into text. Both return null instead of
 * throwing when anything fails.
 */
package com.cj.common.tools

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource

import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer

import com.google.zxing.qrcode.QRCodeWriter

import com.google.zxing.BinaryBitmap

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.Hashtable

object QRUtils {
    fun generateBitmap(
        content: String?,
        width: Int,
        height: Int,
        useDefaultMargin: Boolean
    ): Bitmap? {
        return try {
            val hints: Hashtable<EncodeHintType, Any> = Hashtable<EncodeHintType, Any>()
            //设置UTF-8， 防止中文乱码
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // Level H lets a code survive roughly 30% damage, at the cost of more modules for the
            // same content.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            //设置二维码四周白色区域的大小
            hints[EncodeHintType.MARGIN] = 1
            //生成二维矩阵,编码时指定大小
            var matrix: BitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            //去除二维码白边
            if (useDefaultMargin) {
                // After cropping, the matrix no longer has the requested width and height, so the
                // bitmap is sized from the matrix below.
                matrix = deleteWhite(matrix)
            }

            val width: Int = matrix.width
            val height: Int = matrix.height
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix.get(x, y)) {
                        // Set bits become opaque black (0xFF000000) and clear bits opaque white.
                        pixels[y * width + x] = -0x1000000
                    } else {
                        pixels[y * width + x] = -0x1
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    fun decodeQrCode(bm: Bitmap): String? {
        //获取图像像素
        val pixels: IntArray = IntArray(bm.width * bm.height)
        bm.getPixels(pixels, 0, bm.width, 0, 0, bm.width, bm.height)
        val source: RGBLuminanceSource = RGBLuminanceSource(bm.width, bm.height, pixels)
        //混合二值化
        val binaryBitmap: BinaryBitmap = BinaryBitmap(HybridBinarizer(source))
        //解码
        val reader: MultiFormatReader = MultiFormatReader()
        val result: String?
        try {
            result = reader.decode(binaryBitmap).text
            return result
        } catch (e: Exception) {
        }
        // Any decode failure, including no code being found, ends here as null.
        return null
    }

    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        val rec: IntArray = matrix.getEnclosingRectangle()
        // The enclosing rectangle is left, top, width and height of the set bits. Adding 1 makes
        // the copy one bit wider and taller: a 25 by 25 code yields a 26 by 26 matrix whose last
        // row and column are read from just past the rectangle.
        val resWidth: Int = rec[2] + 1
        val resHeight: Int = rec[3] + 1

        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix.get(i + rec[0], j + rec[1])) resMatrix.set(i, j)
            }
        }
        return resMatrix
    }
}
