/*
 * Runs a dedicated thread that owns an EGL context and a window surface built on surface. Callers
 * queue state changes and frame timestamps under one lock, and the thread takes queued states
 * before timestamps. For each timestamp it clears to black, draws the filters in list order and
 * presents the frame with that time. Frames arriving before FRESH_SURFACE has built the surface
 * are dequeued and dropped. SURFACE_DESTROY tears EGL down and ends the thread.
 */
package app.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import app.render.GlFilter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Off-screen export renderer: a thread with its own EGL context draws the filters, in order, into
 * surface (an encoder's input) and stamps each frame with the pts given to renderAt.
 */
class FrameRenderer {
    enum class RenderMode { RENDER_CONTINUOUSLY, RENDER_WHEN_DIRTY }

    enum class RenderState { FRESH_SURFACE, SURFACE_CHANGE, SURFACE_DESTROY }

    /**
     * Copy-on-write, so filters can be added from other threads while the render thread iterates.
     */
    val filters = CopyOnWriteArrayList<GlFilter>()
    var surface: Surface? = null
    val renderThread = RenderThread()

    fun addFilter(filter: GlFilter) {
        filters.add(filter)
    }

    fun start() {
        // Calling this again while the thread is running does nothing.
        if (!renderThread.isAlive) renderThread.start()
    }

    /** Draws one frame stamped with ptsUs (microseconds). */
    fun renderAt(ptsUs: Long) = renderThread.requestRender(ptsUs)

    fun release() {
        // Set before queueing, because notifyStateChanged copies whatever renderState holds at
        // that moment.
        renderThread.renderState = RenderState.SURFACE_DESTROY
        renderThread.notifyStateChanged()
    }

    inner class RenderThread : Thread("FrameRenderer") {
        /**
         * RENDER_CONTINUOUSLY keeps the loop from waiting, so frames are drawn back to back with
         * synthetic timestamps.
         */
        var renderMode = RenderMode.RENDER_WHEN_DIRTY
        var renderState = RenderState.FRESH_SURFACE
        /**
         * Read by SURFACE_CHANGE, so set them before queueing that state.
         */
        var width = 0
        var height = 0
        private val lock = Object()
        /**
         * Both queues are FIFO and are touched only while holding lock.
         */
        private val states = ArrayList<RenderState>()
        private val frames = ArrayList<Long>()
        private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
        private var context: EGLContext = EGL14.EGL_NO_CONTEXT
        private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
        private var config: EGLConfig? = null

        /** Queues the current renderState for the thread, in call order. */
        fun notifyStateChanged() = synchronized(lock) {
            states.add(renderState)
            lock.notifyAll()
        }

        fun requestRender(ptsUs: Long) = synchronized(lock) {
            frames.add(ptsUs)
            lock.notifyAll()
        }

        override fun run() {
            var lastPts = 0L
            while (true) {
                val state: RenderState?
                val pts: Long?
                synchronized(lock) {
                    // Blocks only in RENDER_WHEN_DIRTY mode and only while both queues are empty.
                    while (states.isEmpty() && frames.isEmpty() && renderMode == RenderMode.RENDER_WHEN_DIRTY) lock.wait()
                    state = if (states.isNotEmpty()) states.removeAt(0) else null
                    // A timestamp is dequeued only on a pass with no pending state, so state
                    // changes run ahead of frames queued earlier.
                    pts = if (state == null && frames.isNotEmpty()) frames.removeAt(0) else null
                }
                when (state) {
                    RenderState.FRESH_SURFACE -> createSurface()
                    RenderState.SURFACE_CHANGE -> {
                        GLES20.glViewport(0, 0, width, height)
                        filters.forEach { it.setSize(width, height) }
                    }
                    RenderState.SURFACE_DESTROY -> {
                        destroy()
                        return
                    }
                    null -> if (eglSurface != EGL14.EGL_NO_SURFACE) {
                        // With no queued pts, as in continuous mode, time advances by 33_333 µs
                        // per frame, about 30 fps: 0, 33_333, 66_666.
                        lastPts = pts ?: (lastPts + 33_333)
                        draw(lastPts)
                    }
                }
            }
        }

        private fun createSurface() {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            EGL14.eglInitialize(display, version, 0, version, 1)
            val attributes = intArrayOf(EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE)
            val configs = arrayOfNulls<EGLConfig>(1)
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, IntArray(1), 0)
            config = configs[0]
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
            eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)
            // One texture name per filter, and at least one so the count is never zero. Filters
            // added after this point are given none.
            val textures = IntArray(filters.size.coerceAtLeast(1))
            GLES20.glGenTextures(textures.size, textures, 0)
            filters.forEachIndexed { index, filter -> filter.setTextureId(textures[index]) }
        }

        private fun draw(ptsUs: Long) {
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            filters.forEach { it.draw() }
            // Converts microseconds to the nanoseconds EGL expects, so 1_000_000 becomes
            // 1_000_000_000.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, ptsUs * 1000)
            EGL14.eglSwapBuffers(display, eglSurface)
        }

        private fun destroy() {
            // Nothing to tear down if no surface was ever created.
            if (display == EGL14.EGL_NO_DISPLAY) return
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
            display = EGL14.EGL_NO_DISPLAY
        }
    }

    companion object {
        /**
         * The EGL_ANDROID_recordable attribute, which asks for a config whose surface can feed a
         * video encoder.
         */
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
