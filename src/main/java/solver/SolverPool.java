/*
 * Holds, in one set of untyped fields, either an EGL no-display and no-context pair (kind 1) or
 * three object pools plus a 32-slot variable table (any other kind).
 */
package solver;

import android.opengl.EGL14;

import androidx.core.util.Pools;

import kotlin.jvm.internal.Intrinsics;

public final class SolverPool {
    public final Object tag;
    public Object display;
    public Object context;
    public Object variables;

    /**
     * ArrayLinkedVariables casts variables to SolverVariable[] and indexes it by id, so it needs a
     * pool built by the default branch; kind 1 leaves variables null.
     */
    public SolverPool(int n) {
        switch (n) {
            case 1:
                this.tag = "EGLCore";
                this.display = EGL14.EGL_NO_DISPLAY;
                Intrinsics.checkNotNullExpressionValue(display, "EGL_NO_DISPLAY");
                this.context = EGL14.EGL_NO_CONTEXT;
                return;
            default:
                this.tag = new Pools.SimplePool<>(256);
                this.display = new Pools.SimplePool<>(256);
                this.context = new Pools.SimplePool<>(256);
                this.variables = new SolverVariable[32];
                return;
        }
    }
}
