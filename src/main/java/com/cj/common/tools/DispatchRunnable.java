package com.cj.common.tools;

import a8.i0_2;

import android.content.Context;

import b8.o_2;

import com.google.android.exoplayer2.source.rtsp.g_2;
import com.google.common.collect.n0_2;

import app.callbacks.t0_2;

import net.norderel.b0_2;
import ei.i_2$a_2$a;

import g6.i_2;

import java.io.IOException;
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
            case 1: {
                g_2.f_2 writer = (g_2.f_2) target;
                byte[] buf = (byte[]) payload;
                // Write errors are swallowed, and the runnable ends either way.
                try {
                    writer.a.write(buf);
                    return;
                } catch (Exception e) {
                    if (!writer.this$0.f) {
                        writer.this$0.a.getClass();
                    }
                    return;
                }
            }
            case 2: {
                o_2.a_2 entry = (o_2.a_2) extra;
                t0_2 listener = (t0_2) target;
                i_2 event = (i_2) payload;
                int i = i0_2.a;
                o_2 _this = entry.b;
                // Kind 2: the payload event is handed to entry.b together with the listener.
                _this.j(listener, event);
                return;
            }
            default: {
                i_2$a_2$a entry = (i_2$a_2$a) extra;
                ei.d_2 responseCallback = (ei.d_2) target;
                b0_2 response = (b0_2) payload;
                ei.i_2.a_2 _this = entry.this$0;
                // When _this.b.T() is true, the callback gets an IOException("Canceled") through
                // a() instead of the response through b().
                if (_this.b.T()) {
                    responseCallback.a(_this, new IOException("Canceled"));
                } else {
                    responseCallback.b(_this, response);
                }
            }
        }
    }

    public DispatchRunnable(Object extra, Object target, Object payload, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
        this.payload = payload;
    }

    public DispatchRunnable(g_2.f_2 target, byte[] payload, n0_2 extra) {
        // Fixes kind to 1. extra is stored, but case 1 never reads it.
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The values 0, 1 and 2 select those cases. Any other value runs the default branch.
     */
    public final int kind;
    public final Object extra;
    public final Object target;
    public final Object payload;
}
