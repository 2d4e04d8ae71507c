/*
 * Draws the texture from setTextureId as a full-screen quad with shaders from raw resources,
 * passing the public xOffset and yOffset as uniforms on each frame. Setting a texture clears the
 * program handle, so the next draw reads, compiles and links the shaders again and re-queries the
 * locations. draw itself has no texture check.
 */
package app.filter

import com.xk.doutuan.R
import android.opengl.GLES11Ext
import android.opengl.GLES20
import anet.channel.util.Utils
import app.render.GlFilter
import coroutines.ShaderUtils
import utils.ViewUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class OffsetRenderer : GlFilter {


    /**
     * Read on every draw and sent unchanged as the x_offset and y_offset uniforms; no range is
     * enforced here.
     */
    var xOffset: Float = 0.0f
    var yOffset: Float = 0.0f
    private val vertexBuffer: FloatBuffer
    private val textureBuffer: FloatBuffer
    private var program = -1
    private var texture = -1
    private var textureLocation = -1
    private var coordinateLocation = -1
    private var positionLocation = -1

    override fun setTextureId(textureId: Int) {
        texture = textureId
        program = -1
    }

    /**
     * Size is ignored; the quad always fills the viewport.
     */
    override fun setSize(width: Int, height: Int) {
    }

    init {
        // v runs against y so texture row 0 lands at the top of the quad.
        val vTex = floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
        )
        vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(
                floatArrayOf(
                        -1f, -1f,
                        1f, -1f,
                        -1f, 1f,
                        1f, 1f
                )
        )
        // Resetting the position after put lets GL read the coordinates from the first value.
        vertexBuffer.position(0)
        textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(vTex)
        textureBuffer.position(0)
    }

    override fun draw() {

        // 初始化贴纸
        if (program == -1) {
            // Shader sources come from the ViewUtils.readRawResource helper through the
            // application context.
            val vertexShader = ShaderUtils.loadShader(
                    GLES20.GL_VERTEX_SHADER,
                    ViewUtils.readRawResource(Utils.getAppContext(), R.raw.effect_vs)
            )
            val fragmentShader = ShaderUtils.loadShader(
                    GLES20.GL_FRAGMENT_SHADER,
                    ViewUtils.readRawResource(Utils.getAppContext(), R.raw.effect_fs)
            )


            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
            coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture")


        }
        // 开始渲染贴纸
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // Sampler uses unit 0, the unit activated above.
        GLES20.glUniform1i(textureLocation, 0)


        GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR.toFloat()
        )
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
        )
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
        );
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
        );

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(
                positionLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                vertexBuffer
        )
        // Rewound on every draw so the attribute pointer starts at the first coordinate.
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
                coordinateLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                textureBuffer
        )

        // Locations are looked up by name each frame; a missing uniform gives -1 and the call has
        // no effect.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"x_offset"), xOffset)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"y_offset"), yOffset)

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Leaves unit 0 with no 2D texture bound; blending stays enabled.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

}
