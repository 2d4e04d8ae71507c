/*
 * Other threads set state, surface and layers, then call notifyStateChanged or requestRender; the
 * render thread, started on the first state change, waits on a lock, builds EGL on the first
 * surface state, resizes every layer on SURFACE_CHANGE and draws one frame per wake while
 * RENDERING. Layers get a texture once, when EGL is created or when first drawn. STOP tears EGL
 * down and ends the thread.
 */
package app.view

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import app.filter.CornerSeekRenderer
import app.mask.MaskFilter
import app.render.GlFilter

/**
 * Off-screen GL renderer of the video join: a thread that draws the current clip's filter and its
 * layers into [surface] (the encoder's input), one frame per request, stamped with timestampUs.
 */
class RenderView {
    /**
     * Must be set before the first surface state, as createEgl builds its window surface from it.
     */
    var surface: Surface? = null

    /** Drawers of the clips, in clip order. */
    @JvmField
    val filters = ArrayList<GlFilter>()

    /** The clip being drawn, then the mask, corner and overlay drawn over it. */
    var filter: GlFilter? = null
    var drawer: GlFilter? = MaskFilter()
    var cornerFilter: GlFilter? = CornerSeekRenderer()
    var overlay: GlFilter? = null

    /**
     * Drawn after the four layers and resized with them, but bindTextures never gives these a
     * texture.
     */
    val borderLayers = ArrayList<GlFilter>()
    val pendingLayers = ArrayList<GlFilter>()

    /** Told when the clip's video texture has a new frame. */
    var frameListener: ((SurfaceTexture) -> Unit)? = null

    @JvmField
    val renderThread = RenderThread()

    enum class RenderMode { RENDER_CONTINUOUSLY, RENDER_WHEN_DIRTY }

    enum class RenderState { NONE, FRESH_SURFACE, SURFACE_CHANGE, RENDERING, STOP }

    /**
     * If the thread was never started, STOP keeps notifyStateChanged from starting it.
     */
    fun release() {
        renderThread.state = RenderState.STOP
        renderThread.notifyStateChanged()
    }

    inner class RenderThread : Thread("RenderView") {
        @Volatile var renderMode = RenderMode.RENDER_WHEN_DIRTY
        @Volatile var state = RenderState.NONE
        @Volatile var surfaceWidth = 0
        @Volatile var surfaceHeight = 0

        /** Presentation time of the next frame, in microseconds. */
        @JvmField @Volatile var timestampUs = 0L

        private val lock = Object()
        private var dirty = false
        // Set up on the render thread (createEgl), none before.
        private var display: EGLDisplay? = null
        private var context: EGLContext? = null
        private var eglSurface: EGLSurface? = null
        /** Layers given a texture of this context; a clip's TransitionRenderer makes its SurfaceTexture on it. */
        private val textured = HashSet<GlFilter>()

        /**
         * Starts the thread when it is not alive and state is not STOP, so set state before
         * calling.
         */
        fun notifyStateChanged() {
            synchronized(lock) {
                if (!isAlive && state != RenderState.STOP) start()
                lock.notifyAll()
            }
        }

        fun requestRender() {
            synchronized(lock) {
                dirty = true
                lock.notifyAll()
            }
        }

        override fun run() {
            while (true) {
                val current: RenderState
                synchronized(lock) {
                    // Sleeps while NONE, and while RENDERING in dirty mode until requestRender.
                    while (state == RenderState.NONE || (state == RenderState.RENDERING && renderMode == RenderMode.RENDER_WHEN_DIRTY && !dirty)) lock.wait()
                    // Several requests before a wake make one frame; a request during drawing sets
                    // dirty again for the next.
                    dirty = false
                    current = state
                }
                when (current) {
                    // Set back to back: either may be seen first; one set meanwhile is kept for the next turn.
                    RenderState.FRESH_SURFACE, RenderState.SURFACE_CHANGE -> {
                        if (display == null) createEgl()
                        // FRESH_SURFACE only ensures EGL; sizes are applied on SURFACE_CHANGE.
                        if (current == RenderState.SURFACE_CHANGE) {
                            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
                            (filters + listOfNotNull(filter, drawer, cornerFilter, overlay) + borderLayers + pendingLayers)
                                .forEach { it.setSize(surfaceWidth, surfaceHeight) }
                        }
                        synchronized(lock) { if (state == current) state = RenderState.RENDERING }
                    }
                    RenderState.RENDERING -> drawFrame()
                    // State stays STOP, so the thread is not started again.
                    RenderState.STOP -> { destroyEgl(); return }
                    RenderState.NONE -> {}
                }
            }
        }

        private fun drawFrame() {
            // No frame before EGL exists.
            if (eglSurface == null) return
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            val layers = listOfNotNull(filter, drawer, cornerFilter, overlay)
            // A layer swapped in since the last frame gets its texture here, before any draw uses
            // it.
            bindTextures(layers)
            (layers + borderLayers + pendingLayers).forEach { it.draw() }
            // Microseconds to nanoseconds: 33_333 µs becomes 33_333_000 ns, the time the surface's
            // consumer gets for this frame.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, timestampUs * 1000)
            EGL14.eglSwapBuffers(display, eglSurface)
        }

        private fun createEgl() {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            EGL14.eglInitialize(display, version, 0, version, 1)
            // 8-bit RGBA, ES 2, and EGL_RECORDABLE_ANDROID so the window surface can feed a video
            // encoder.
            val attribs = intArrayOf(EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE)
            val configs = arrayOfNulls<EGLConfig>(1)
            EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, IntArray(1), 0)
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
            // From here on all GL calls must run on this thread.
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)
            bindTextures(filters)
        }

        /**
         * textured.add is false for a layer already seen, so each layer gets one texture for the
         * thread's life.
         */
        private fun bindTextures(layers: List<GlFilter>) = layers.filter { textured.add(it) }.forEach {
            val id = IntArray(1)
            GLES20.glGenTextures(1, id, 0)
            it.setTextureId(id[0])
        }

        /**
         * Unbinds the context before destroying the surface and context, then terminates the
         * display.
         */
        private fun destroyEgl() {
            if (display == null) return
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
            display = null
        }
    }
}
