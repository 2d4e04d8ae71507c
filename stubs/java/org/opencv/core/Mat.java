// Stand-in for OpenCV's Mat (org.opencv:opencv needs native code that can't load on the JVM): an
// 8-bit, 3-channel image held in a byte array, row by row, in the order VideoCapture gives (BGR).
package org.opencv.core;

public class Mat {
    private byte[] data;
    private int rows;
    private int cols;

    public Mat() {
    }

    /** Makes room for rows x cols pixels; every type is taken as 8-bit, 3-channel. */
    public void create(int rows, int cols, int type) {
        if (data == null || this.rows != rows || this.cols != cols) data = new byte[rows * cols * 3];
        this.rows = rows;
        this.cols = cols;
    }

    /** Copies bytes in, starting at the pixel (row, col); returns how many. */
    public int put(int row, int col, byte[] bytes) {
        int start = (row * cols + col) * 3, n = Math.min(bytes.length, data.length - start);
        System.arraycopy(bytes, 0, data, start, n);
        return n;
    }

    /** Copies bytes out, starting at the pixel (row, col); returns how many. */
    public int get(int row, int col, byte[] bytes) {
        int start = (row * cols + col) * 3, n = Math.min(bytes.length, data.length - start);
        System.arraycopy(data, start, bytes, 0, n);
        return n;
    }

    /** The channel values of one pixel. */
    public double[] get(int row, int col) {
        if (empty() || row < 0 || col < 0 || row >= rows || col >= cols) return null;
        int i = (row * cols + col) * 3;
        return new double[]{data[i] & 0xff, data[i + 1] & 0xff, data[i + 2] & 0xff};
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public boolean empty() {
        return data == null || rows * cols == 0;
    }

    @Override
    public Mat clone() {
        Mat copy = new Mat();
        if (data != null) {
            copy.create(rows, cols, 0);
            copy.put(0, 0, data);
        }
        return copy;
    }

    public void release() {
        data = null;
        rows = 0;
        cols = 0;
    }
}
