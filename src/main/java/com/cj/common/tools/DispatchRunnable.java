package com.cj.common.tools;


import android.content.Context;






import java.util.List;

// 根据 kind 执行对应的任务
public final class DispatchRunnable implements Runnable {

    @Override
    public final void run() {
        // Each kind casts extra, target and payload to fixed types. Other types throw
        // ClassCastException when run, not when constructed.
        switch (kind) {
            case 0: {
                // Kind 0: extra is the file list, target is the Context and payload is the
                // progress listener.
                FileUtils.Companion.saveFiles((List) extra, (Context) target, (FileUtils.OnSaveProgressListener) payload);
                break;
            }
            // kinds 1, 2 and the rest were the player's RTSP writer and the HTTP client's own
            // callbacks (the libraries have them)
        }
    }

    public DispatchRunnable(Object extra, Object target, Object payload, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 0 saves the files; other values do nothing.
     */
    public final int kind;
    public final Object extra;
    public final Object target;
    public final Object payload;
}
