// Stand-in for OpenCV's Core (org.opencv:opencv needs native code that can't load on the JVM).
package org.opencv.core;

public class Core {
    public static String getBuildInformation() {
        return "OpenCV stand-in: Mat in Java, VideoCapture reads frames through the system ffmpeg\n";
    }
}
