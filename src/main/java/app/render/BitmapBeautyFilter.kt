/*
 * Draws one bitmap as a textured quad, transformed by a matrix built each frame, with alpha
 * blending over earlier layers. The bitmap is uploaded once per texture id. Non-default bounds
 * take priority, then the world and bitmap sizes; otherwise the quad fills the viewport. Rotation
 * is applied in every case. setTextureId resets the upload and the program, so the next draw
 * relinks and reuploads in the current context.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws a bitmap over the frame with an alpha and a rotation in degrees. Sized bitmapWidth x
 * bitmapHeight within a worldWidth x worldHeight frame (unset sizes fill the view); position 0
 * places it at the top, 1 in the middle, 2 at the bottom. As picture-in-picture it fills the
 * normalised bounds left/top/right/bottom (0..1 from the top left) instead, grown by extraScale.
 */
class BitmapBeautyFilter(private val bitmap: Bitmap) : GlFilter {
    /**
     * Decodes the drawable resource at its density-scaled size.
     */
    constructor(context: Context, resId: Int) : this(BitmapFactory.decodeResource(context.resources, resId))

    /**
     * Renames the property setter so it does not clash on the JVM with the setTextureId override.
     */
    @set:JvmName("putTextureId")
    var textureId = -1
    /**
     * -1 means unset; all four sizes must be positive for the sized branch to apply.
     */
    var worldWidth = -1
    var worldHeight = -1
    var bitmapWidth = -1
    var bitmapHeight = -1
    var alpha = 1f
    var rotation = 0f
    var position = 1
    var left = 0f
    var top = 0f
    var right = 1f
    var bottom = 1f
    /**
     * Multiplies only the bounds branch's scale.
     */
    var extraScale = 1f
    private var program = -1
    private var uploaded = false
    private val vertexBuffer: FloatBuffer = buffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * Texture coordinates are flipped in t so the bitmap's first row lands at the top of the quad.
     */
    private val textureBuffer: FloatBuffer = buffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
        uploaded = false
        program = -1
    }

    override fun setSize(width: Int, height: Int) {
    }

    override fun draw() {
        // Skips drawing until a texture id has been assigned, and after the bitmap is recycled.
        if (textureId == -1 || bitmap.isRecycled) return
        if (program == -1) {
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX))
            GLES20.glAttachShader(program, ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
            GLES20.glLinkProgram(program)
        }
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Texture parameters and pixels are set once; later draws only bind the texture.
        if (!uploaded) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            uploaded = true
        }
        val matrix = FloatArray(16)
        Matrix.setIdentityM(matrix, 0)
        // Example: left 0.5, top 0, right 1, bottom 0.5 translates by (0.5, 0.5) and scales by
        // 0.5, which puts the quad in the top-right quarter.
        if (left != 0f || top != 0f || right != 1f || bottom != 1f) {
            Matrix.translateM(matrix, 0, left + right - 1f, 1f - top - bottom, 0f)
            Matrix.scaleM(matrix, 0, (right - left) * extraScale, (bottom - top) * extraScale, 1f)
        } else if (worldWidth > 0 && worldHeight > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
            // Example: 540×270 in a 1080×1920 frame gives sx 0.5 and sy 0.140625. Position 0 moves
            // it up by 1 − sy, so its top edge meets the top of the frame.
            val sx = bitmapWidth.toFloat() / worldWidth
            val sy = bitmapHeight.toFloat() / worldHeight
            val ty = when (position) { 0 -> 1f - sy; 2 -> sy - 1f; else -> 0f }
            Matrix.translateM(matrix, 0, 0f, ty, 0f)
            Matrix.scaleM(matrix, 0, sx, sy, 1f)
        }
        // Post-multiplied, so the unit quad is rotated about its own centre before the scale and
        // translation.
        Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f)
        val positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        val coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glEnableVertexAttribArray(positionLocation)
        // A stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Unbinds so later filters do not inherit this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Direct, native-order buffer of 4 bytes per float, rewound so GL reads from the start.
     */
    private fun buffer(data: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(data); position(0) }

    companion object {
        private const val VERTEX = "attribute vec4 aPosition;attribute vec2 aCoordinate;uniform mat4 uMatrix;" +
            "varying vec2 vCoordinate;void main(){gl_Position=uMatrix*aPosition;vCoordinate=aCoordinate;}"
        /**
         * Keeps the texel colour and multiplies its alpha by uAlpha.
         */
        private const val FRAGMENT = "precision mediump float;uniform sampler2D uTexture;uniform float uAlpha;" +
            "varying vec2 vCoordinate;void main(){vec4 c=texture2D(uTexture,vCoordinate);gl_FragColor=vec4(c.rgb,c.a*uAlpha);}"
    }
}
