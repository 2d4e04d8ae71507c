// Stand-in for RxFFmpeg's subscriber (io.microshow.rxffmpeg, JitPack only): gets one command's
// events on the main thread.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    public abstract void onFinish();

    /** progress 0-100; progressTime: milliseconds of output written so far. */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
