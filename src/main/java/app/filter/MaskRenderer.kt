/*
 * Draws the texture bound to textureId over a full-screen quad with alpha blending. It uses a
 * shader that also gets a mask rectangle, a mask type and a mask level. The program is compiled
 * and linked on the first draw after construction or after setTextureId, which resets programId to
 * -1. Each draw then binds the texture to unit 0, feeds the quad and texture coordinates, and
 * pushes the mask uniforms. It uploads no bitmap, so the texture's content is whatever the id
 * already holds.
 */
package app.filter

import android.opengl.GLES11Ext
import android.opengl.GLES20
import anet.channel.util.Utils
import app.render.GlFilter
import com.xk.doutuan.dramamaster.R
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class MaskRenderer : GlFilter {
    val vertexBuffer: FloatBuffer
    val textureBuffer: FloatBuffer


    @set:JvmName("putTextureId")
    var textureId: Int = -1
    var textureLocation: Int = -1
    var programId: Int = -1
    var positionLocation: Int = -1
    var coordLocation: Int = -1

    /**
     * Pushed unchanged as mask_left, mask_top, mask_right and mask_bottom on every draw, so a
     * change shows on the next frame.
     */
    var maskLeft = 0f
    var maskTop = 0f
    var maskRight = 0f
    var maskBottom = 0f
    /**
     * Sent each draw as the int uniform maskType; maskLevel goes as the float mask_level.
     */
    var maskType = 0

    var maskLevel = 0f

    init {
        val mVertexCoors = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        // The same quad layout as ButterflyRenderer2: 4 vertices × 2 floats × 4 bytes, in strip
        // order.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        vertexBuffer.position(0)

        textureBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(mVertexCoors)
        textureBuffer.position(0)
    }

    /**
     * Resetting programId makes the next draw compile, link and look up locations again.
     */
    override fun setTextureId(id: Int) {
        textureId = id
        programId = -1
    }

    override fun setSize(width: Int, height: Int) {

    }

    /**
     * Unlike ButterflyRenderer2, it draws even while textureId is still -1.
     */
    override fun draw() {
        if (programId == -1) {
            // shader sources are stored as raw resources
            val vertexShaderCode = Utils.getAppContext().resources.openRawResource(R.raw.vertex_mask).bufferedReader().use { it.readText() }
            val fragmentShaderCode = Utils.getAppContext().resources.openRawResource(R.raw.fragment_mask).bufferedReader().use { it.readText() }
            val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
            val fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, vertexShader)
            GLES20.glAttachShader(programId, fragmentShader)
            GLES20.glLinkProgram(programId)
            positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
            coordLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
            textureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
        }
        GLES20.glUseProgram(programId)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The uTexture sampler reads unit 0, where textureId was just bound.
        GLES20.glUniform1i(textureLocation, 0)
        //select texture filter type
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        //select how to process the overflow part of texture
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        // Clamping repeats the edge texels outside 0..1, where ButterflyRenderer2 mirrors.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordLocation)
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(
            positionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        // Rewinds so GL reads texture coordinates from the first vertex.
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
            coordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureBuffer
        )

        // Locations are looked up by name on every draw; a name the program lacks gives -1, and GL
        // ignores glUniform calls with location -1.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mask_left"), maskLeft)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mask_top"), maskTop)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mask_right"), maskRight)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mask_bottom"), maskBottom)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mask_level"), maskLevel)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "maskType"), maskType)

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Unbinds so later calls on GL_TEXTURE_2D do not change this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

}
