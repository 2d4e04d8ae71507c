/*
 * Draws the texture from setTextureId as a full-screen quad through a shader pair read from raw
 * resources. Each draw feeds the shader the surface size, a count picked once per instance and a
 * fixed ratio of 0. The program is built lazily on the first draw after a texture is set. setSize
 * can change the size uniforms at any time; until it runs they are 720 by 1280.
 */
package app.filter

import com.xk.doutuan.R
import android.content.Context
import android.opengl.GLES20
import anet.channel.util.Utils
import app.render.GlFilter
import coroutines.ShaderUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class CountRenderer(): GlFilter {

    private val vertexBuffer: FloatBuffer
    private val textureBuffer: FloatBuffer
    private var program = -1
    private var texture = -1
    private var textureLocation = -1
    private var coordinateLocation = -1
    private var positionLocation = -1
    private var surfaceWidth=720.0
    private var surfaceHeight=1280.0
    /**
     * Picked once when the instance is created, from 6 to 30 inclusive, and sent unchanged as a
     * float on every draw.
     */
    private val count=  (6..30).random()//正常为6-30最多带数
    override fun setTextureId(textureId: Int) {
        texture = textureId
    }

    override fun setSize(width: Int, height: Int) {
        surfaceWidth=width.toDouble()
        surfaceHeight=height.toDouble()
    }
    init {
        // v runs against y so texture row 0 maps to the top of the quad; each buffer holds 8
        // floats of 4 bytes.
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
        // put leaves the position at the end; resetting it to 0 lets glVertexAttribPointer read
        // from the first value.
        vertexBuffer.position(0)
        textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(vTex)
        textureBuffer.position(0)
    }

    override fun draw() {
        // A texture must be set before anything is drawn, and the program is not built until then
        // either.
        if (texture == -1) {
            return
        }
        // 初始化贴纸
        if (program == -1) {
            val vertexShader = ShaderUtils.loadShader(
                GLES20.GL_VERTEX_SHADER,
                readRawResource(Utils.getAppContext(), R.raw.snow_vertex)
            )
            val fragmentShader = ShaderUtils.loadShader(
                GLES20.GL_FRAGMENT_SHADER,
                readRawResource(Utils.getAppContext(), R.raw.snow_fragment)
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
        // Sampler value 0 matches texture unit 0 activated above.
        GLES20.glUniform1i(textureLocation, 0)
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_MIRRORED_REPEAT
        );
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_MIRRORED_REPEAT
        );


        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        GLES20.glVertexAttribPointer(
            positionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        GLES20.glVertexAttribPointer(
            coordinateLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureBuffer
        )

        // These locations are looked up by name on every draw rather than cached; a name the
        // shader lacks yields -1, which GL ignores. The sizes are kept as Double and narrowed to
        // float here.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"surfaceWidth"), surfaceWidth.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"surfaceHeight"), surfaceHeight.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"count"), count.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program,"ratio"), 0f)
        // Source-alpha blending composites over the existing framebuffer and stays enabled after
        // the draw returns.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Appends each line plus a newline. Read errors are printed and swallowed, so a partial source
     * may be returned, while a missing resource throws from openRawResource before the try.
     */
    private fun readRawResource(context: Context, resId: Int): String {
        val inputStream: InputStream =
            context.resources.openRawResource(resId)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        try {
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            bufferedReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }
}
