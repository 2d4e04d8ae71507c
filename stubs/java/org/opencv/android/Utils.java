// Stand-in for OpenCV's Android helpers (org.opencv:opencv needs native code that can't load on
// the JVM).
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.Mat;

public class Utils {
    /** Copies a 3-channel Mat, read as R, G, B like OpenCV does, into a bitmap of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = mat.cols(), h = mat.rows();
        if (mat.empty() || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            throw new IllegalArgumentException("Mat and Bitmap differ in size or the Mat is empty");
        }
        byte[] d = new byte[w * h * 3];
        mat.get(0, 0, d);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(d[3 * i] & 0xff, d[3 * i + 1] & 0xff, d[3 * i + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
