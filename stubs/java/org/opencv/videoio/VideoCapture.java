// Stand-in for OpenCV's VideoCapture (org.opencv:opencv needs native code that can't load on the
// JVM): `ffprobe` gives the frame size and `ffmpeg` decodes the frames as raw BGR bytes, without
// applying the rotation tag. Where those tools are missing the capture is not opened.
package org.opencv.videoio;

import org.opencv.core.Mat;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoCapture {
    private final String path;
    private int width;
    private int height;
    private Process process;
    private DataInputStream frames;

    public VideoCapture(String path) {
        this.path = path;
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height", "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream in = probe.getInputStream()) {
                out = new String(in.readAllBytes()).trim();
            }
            if (probe.waitFor() == 0) {
                String[] size = out.split("\\s+")[0].split(",");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            width = 0;
            height = 0;
        }
    }

    public boolean isOpened() {
        return width > 0 && height > 0;
    }

    /** Reads the next frame into mat; false (and mat emptied) when there is none. */
    public boolean read(Mat mat) {
        if (!isOpened()) return false;
        try {
            if (process == null) {
                process = new ProcessBuilder("ffmpeg", "-v", "error", "-noautorotate", "-i", path,
                        "-f", "rawvideo", "-pix_fmt", "bgr24", "-")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                frames = new DataInputStream(process.getInputStream());
            }
            byte[] data = new byte[width * height * 3];
            frames.readFully(data);
            mat.create(height, width, 16); // CV_8UC3
            mat.put(0, 0, data);
            return true;
        } catch (IOException e) {
            mat.release();
            return false;
        }
    }

    public void release() {
        if (process != null) process.destroy();
        process = null;
        frames = null;
        width = 0;
        height = 0;
    }
}
