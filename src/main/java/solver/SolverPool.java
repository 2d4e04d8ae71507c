package solver;

import android.opengl.EGL14;

import rg.i_2;

public final class SolverPool {
    public final Object tag;
    public Object display;
    public Object context;
    public Object variables;

    /**
     * Kind 1 only sets the EGL no-display and no-context values and leaves variables null. Any
     * other kind builds the pools and a 32-slot variables array, so variable ids must stay below
     * 32.
     */
    public SolverPool(int n) {
        switch (n) {
            case 1:
                this.tag = "EGLCore";
                this.display = EGL14.EGL_NO_DISPLAY;
                i_2.e(display, "EGL_NO_DISPLAY");
                this.context = EGL14.EGL_NO_CONTEXT;
                return;
            default:
                this.tag = new ObjectPool<>();
                this.display = new ObjectPool<>();
                this.context = new ObjectPool<>();
                this.variables = new SolverVariable[32];
                return;
        }
    }
}
