/*
 * Each draw latches the newest decoded frame, builds a fit-and-rotate matrix from the surface and
 * video sizes, and blends a full-surface quad. setTextureId must run first, on the GL thread: it
 * makes the SurfaceTexture and drops the program, which draw then rebuilds lazily. Sizes, rotation
 * and alpha are only read at draw time, so they may change between frames.
 */
package app.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws a decoded video (an external OES texture fed through the SurfaceTexture it hands to
 * frameListener) over the frame at effectAlpha, fitted into the surface keeping the video's aspect
 * and turned by setRotation.
 */
open class ExternalTextureFilter(val context: Context?) : GlFilter {
    /**
     * Multiplied into each sampled pixel's alpha; with the blend in drawOes, 1 covers what was
     * drawn before and 0 leaves it showing.
     */
    var effectAlpha = 1f
    /**
     * While either video size is 0, no aspect fitting is done and the quad fills the surface.
     */
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Read only inside setTextureId, so a listener set later is not given the current texture.
     */
    var frameListener: ((SurfaceTexture) -> Unit)? = null
    var surfaceTexture: SurfaceTexture? = null
    private var textureId = -1
    private var program = -1
    private var width = 0
    private var height = 0
    private var rotation = 0f
    /**
     * Filled on each draw from the SurfaceTexture and passed as uTexMatrix, so sampling follows
     * that frame's transform.
     */
    private val transform = FloatArray(16)

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = -1
        // One SurfaceTexture per filter: the previous one is released before a new one is made on
        // the new id.
        surfaceTexture?.release()
        val texture = SurfaceTexture(textureId)
        surfaceTexture = texture
        frameListener?.invoke(texture)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setRotation(angle: Float) {
        rotation = angle
    }

    override fun draw() {
        val texture = surfaceTexture ?: return
        // Latches the newest decoded frame; this must run on the thread whose GL context owns the
        // texture.
        texture.updateTexImage()
        texture.getTransformMatrix(transform)
        val matrix = FloatArray(16)
        Matrix.setIdentityM(matrix, 0)
        if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0) {
            val videoRatio = videoWidth.toFloat() / videoHeight
            val viewRatio = width.toFloat() / height
            // Letterbox or pillarbox: a 1920x1080 video (ratio 1.78) in a 1080x1920 view (0.5625)
            // scales y by 0.5625/1.78 ≈ 0.32, so it keeps full width and about a third of the
            // height; the opposite case shrinks x instead.
            if (videoRatio > viewRatio) Matrix.scaleM(matrix, 0, 1f, viewRatio / videoRatio, 1f)
            else Matrix.scaleM(matrix, 0, videoRatio / viewRatio, 1f, 1f)
        }
        // Angle in degrees about the z axis; rotateM multiplies on the right, so vertices are
        // turned before the aspect scale.
        Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f)
        if (program == -1) program = createProgram()
        drawOes(program, textureId, matrix, transform, effectAlpha)
    }

    companion object {
        /**
         * Full-surface quad corners in triangle-strip order, paired index by index with the 0..1
         * texture coordinates below.
         */
        private val vertices: FloatBuffer = floats(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        private val coordinates: FloatBuffer = floats(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))

        /**
         * Direct, native-order buffer of 4 bytes per float, rewound so GL reads from the first
         * value.
         */
        private fun floats(data: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(data); position(0) }

        fun createProgram(): Int = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                "attribute vec4 aPosition;attribute vec4 aCoordinate;uniform mat4 uMatrix;uniform mat4 uTexMatrix;" +
                    "varying vec2 vCoordinate;void main(){gl_Position=uMatrix*aPosition;vCoordinate=(uTexMatrix*aCoordinate).xy;}"))
            GLES20.glAttachShader(it, ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER,
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;uniform samplerExternalOES uTexture;" +
                    "uniform float uAlpha;varying vec2 vCoordinate;void main(){vec4 c=texture2D(uTexture,vCoordinate);gl_FragColor=vec4(c.rgb,c.a*uAlpha);}"))
            GLES20.glLinkProgram(it)
        }

        /** One OES texture drawn as a quad through matrix, sampled through texMatrix, at alpha. */
        fun drawOes(program: Int, textureId: Int, matrix: FloatArray, texMatrix: FloatArray, alpha: Float) {
            GLES20.glUseProgram(program)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            // Sampler uniform 0 matches the GL_TEXTURE0 unit made active above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha)
            val position = GLES20.glGetAttribLocation(program, "aPosition")
            val coordinate = GLES20.glGetAttribLocation(program, "aCoordinate")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices)
            GLES20.glEnableVertexAttribArray(coordinate)
            GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 8, coordinates)
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
    }
}
