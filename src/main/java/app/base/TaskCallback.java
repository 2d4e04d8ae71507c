package app.base;

/** Events of one media task (ffmpeg command, join, export); progress is a fraction 0..1. */
public interface TaskCallback {
    void onStart();

    void onSuccess(String path);

    void onFailed();

    void onProcessProgress(float progress);
}
