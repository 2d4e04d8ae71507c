package app.render

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The drama editor's preview renderer: draws its drawers in the order they were added. A drawer
 * added later gets its texture on the next frame. With captureNext set, the next drawn frame is read back
 * and handed to bitmapCallback on the main thread.
 */
class VideoRenderer : GLSurfaceView.Renderer {
    interface BitmapCallback {
        fun accept(bitmap: Bitmap?)
    }

    val drawers = CopyOnWriteArrayList<GlFilter>()
    private val pending = CopyOnWriteArrayList<GlFilter>()
    private var width = 0
    private var height = 0

    var captureNext = false
    var bitmapCallback: BitmapCallback? = null

    fun addDrawer(drawer: GlFilter) {
        if (drawers.contains(drawer)) return
        drawers.add(drawer)
        pending.add(drawer)
    }

    fun removeDrawer(drawer: GlFilter) {
        drawers.remove(drawer)
        pending.remove(drawer)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        pending.clear()
        pending.addAll(drawers)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
        drawers.forEach { it.setSize(width, height) }
    }

    override fun onDrawFrame(gl: GL10?) {
        pending.forEach {
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            it.setTextureId(ids[0])
            it.setSize(width, height)
        }
        pending.clear()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        drawers.forEach { it.draw() }
        if (captureNext) {
            captureNext = false
            val bitmap = readFrame()
            val callback = bitmapCallback
            Handler(Looper.getMainLooper()).post { callback?.accept(bitmap) }
        }
    }

    /** The drawn frame, turned upright (GL rows run bottom-up); null before the surface has a size. */
    private fun readFrame(): Bitmap? {
        if (width <= 0 || height <= 0) return null
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        buffer.rewind()
        val flipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        flipped.copyPixelsFromBuffer(buffer)
        val matrix = android.graphics.Matrix().apply { preScale(1f, -1f) }
        return Bitmap.createBitmap(flipped, 0, 0, width, height, matrix, false)
    }
}
