/*
 * Draws a full-screen quad blended over the existing framebuffer, with alpha rising toward the
 * edges and corners. The sign of seek picks black or white, and its size scales the alpha.
 * cornerLocation changes how distance is measured. The program is linked lazily on the first draw
 * with a nonzero seek, and relinked after setTextureId.
 */
package app.filter

import android.opengl.GLES20
import app.render.GlFilter
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Vignette layer (暗角): shades the frame's corners over what is drawn below. A positive seek
 * darkens, a negative one lightens, 0 draws nothing. cornerLocation 0 shades all four corners,
 * 1 the top two, 2 the bottom two.
 */
class CornerSeekRenderer : GlFilter {
    var cornerLocation = 0
    private var seek = 0f
    private var program = -1
    /**
     * Four clip-space corners forming a triangle strip that covers the viewport: 8 floats of 4
     * bytes each fill the 32 bytes.
     */
    private val vertexBuffer: FloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)); position(0) }

    fun setSeek(seek: Float) {
        this.seek = seek
    }

    override fun setTextureId(textureId: Int) {
        // Only forgets the program, so the next draw links one in the context that is current
        // then; the texture id itself is unused.
        program = -1
    }

    override fun setSize(width: Int, height: Int) {
    }

    override fun draw() {
        // Zero draws nothing and does not build the program.
        if (seek == 0f) return
        if (program == -1) {
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX))
            GLES20.glAttachShader(program, ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
            GLES20.glLinkProgram(program)
        }
        GLES20.glUseProgram(program)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSeek"), seek)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uCorner"), cornerLocation)
        val positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    companion object {
        private const val VERTEX = "attribute vec4 aPosition;varying vec2 vPos;void main(){gl_Position=aPosition;vPos=aPosition.xy;}"
        /**
         * d is the distance from the centre divided by 1.4142, so a corner gives 1 and the centre
         * 0. In the half away from the chosen pair d uses only |x|, which peaks near 0.71. Alpha
         * is smoothstep(0.5, 1, d) times 2·|seek|, so at a corner seek 0.25 gives 0.5.
         */
        private const val FRAGMENT = "precision mediump float;varying vec2 vPos;uniform float uSeek;uniform int uCorner;" +
            "void main(){float d=length(vPos)/1.4142;" +
            "if(uCorner==1&&vPos.y<0.0)d=abs(vPos.x)/1.4142;if(uCorner==2&&vPos.y>0.0)d=abs(vPos.x)/1.4142;" +
            "float a=smoothstep(0.5,1.0,d)*abs(uSeek)*2.0;gl_FragColor=uSeek>0.0?vec4(0.0,0.0,0.0,a):vec4(1.0,1.0,1.0,a);}"
    }
}
