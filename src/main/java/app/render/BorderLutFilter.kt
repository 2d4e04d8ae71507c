/*
 * Draws one bitmap through shaders loaded from raw resources, blending over earlier layers. It
 * passes the target cell, the source crop, the flip flag and, when set, a LUT texture with its
 * intensity as uniforms. The program and LUT texture belong to one EGL context, and draw()
 * rebuilds both when the current context changes. Both the bitmap and the LUT are uploaded again
 * on every draw.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLES20
import android.opengl.GLUtils
import com.xk.doutuan.R
import coroutines.ShaderUtils
import com.xk.doutuan.dramamaster.entity.GLLutRes
import com.xk.doutuan.mediacodec_opengl.entity.Border
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One picture of a puzzle: the picBorder part of the bitmap drawn into the areaBorder cell of the
 * frame (both as fractions), mirrored when [flip], through the puzzle's LUT when one is given.
 */
class BorderLutFilter(private val context: Context, private val bitmap: Bitmap) : GlFilter {
    var flip = false
    /**
     * Both borders default to the full frame and the full picture.
     */
    private var area = Border(0f, 0f, 1f, 1f)
    private var pic = Border(0f, 0f, 1f, 1f)
    private var lut: GLLutRes? = null
    private var textureId = -1
    private var lutTexture = -1
    private var programId = -1
    /**
     * Records the context the program was built in, so a new context can be detected.
     */
    private var eglContext: EGLContext? = null
    private val vertexBuffer = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val textureBuffer = floatBuffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
    /**
     * Passed unchanged as rMatrix.
     */
    private val identity = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }

    /**
     * A null border keeps the previous one, but a null lutRes removes the LUT.
     */
    fun setBorders(areaBorder: Border?, picBorder: Border?, lutRes: GLLutRes?) {
        areaBorder?.let { area = it }
        picBorder?.let { pic = it }
        lut = lutRes
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    /** The quad always fills the viewport. */
    override fun setSize(width: Int, height: Int) {}

    override fun draw() {
        if (textureId == -1) return
        val currentContext = EGL14.eglGetCurrentContext()
        // Program and texture names from another context are not valid here, so they are cleared
        // and rebuilt below.
        if (currentContext != eglContext) {
            eglContext = currentContext
            programId = -1
            lutTexture = -1
        }
        if (programId == -1) {
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, raw(R.raw.vert_border)))
            GLES20.glAttachShader(programId, ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, raw(R.raw.frag_border_lut)))
            GLES20.glLinkProgram(programId)
        }
        GLES20.glUseProgram(programId)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        linear()
        // Reuploads the bitmap every frame; once it is recycled, the texture keeps its last
        // contents.
        if (!bitmap.isRecycled) GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glUniform1i(uniform("uTexture"), 0)
        val lut = this.lut
        if (lut != null) {
            // The LUT texture is generated once per context, then reused.
            if (lutTexture == -1) {
                val ids = IntArray(1)
                GLES20.glGenTextures(1, ids, 0)
                lutTexture = ids[0]
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture)
            linear()
            // Rewinds so glTexImage2D reads the table from its first byte.
            lut.luaByteBuffer.position(0)
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, lut.filterWidth, lut.filterHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, lut.luaByteBuffer)
            GLES20.glUniform1i(uniform("uLut"), 1)
        }
        // Without a LUT, intensity is 0 and uLut is left unset.
        GLES20.glUniform1f(uniform("intensity"), lut?.alpha ?: 0f)
        GLES20.glUniform1f(uniform("left"), area.left)
        GLES20.glUniform1f(uniform("top"), area.top)
        GLES20.glUniform1f(uniform("right"), area.right)
        GLES20.glUniform1f(uniform("bottom"), area.bottom)
        GLES20.glUniform4f(uniform("picBorder"), pic.left, pic.top, pic.right, pic.bottom)
        GLES20.glUniform1f(uniform("flip"), if (flip) 1f else 0f)
        GLES20.glUniformMatrix4fv(uniform("rMatrix"), 1, false, identity, 0)
        val position = GLES20.glGetAttribLocation(programId, "aPosition")
        val coordinate = GLES20.glGetAttribLocation(programId, "aCoordinate")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(coordinate)
        // A stride of 0 means tightly packed pairs of floats.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Leaves unit 0 active with nothing bound for the next filter.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Looked up on every call rather than cached.
     */
    private fun uniform(name: String) = GLES20.glGetUniformLocation(programId, name)

    private fun linear() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    /**
     * Reads the whole resource as text; use closes the stream.
     */
    private fun raw(id: Int) = context.resources.openRawResource(id).bufferedReader().use { it.readText() }

    private companion object {
        fun floatBuffer(vararg v: Float) = ByteBuffer.allocateDirect(v.size * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().apply { put(v); position(0) }
    }
}
