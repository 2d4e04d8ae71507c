/*
 * Draws a full-screen quad from a 2D texture through a scan-light shader loaded from string
 * resources, and alpha-blends the result over the framebuffer. The first draw compiles and links
 * the program and caches its input locations. Every draw then uploads angle, direction, progress,
 * alpha and colour from the public fields. A caller animates the effect by changing those fields
 * between draws, after setTextureId has supplied an ordinary GL_TEXTURE_2D texture, with draws
 * running on the GL thread.
 */
package app.render

import com.xk.doutuan.R
import com.xk.doutuan.App.Companion.getAppContext
import android.opengl.GLES20
import coroutines.ShaderUtils
import com.cj.common.log.CJLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class ScanLightRenderer : GlFilter {
    private var uTextureLocation = -1
    private var textureId = -1 //通过OpenGl生成的纹理

    /*程序ID*/
    private var programId = -1

    private var aPositionLocation = -1
    private var aCoordinateLocation = -1

    /*顶点缓冲*/
    private lateinit var vertexBuffer: FloatBuffer
    /*纹理缓冲：纹理也就是某帧底板，相当于Android中的ImageView*/
    private lateinit var textureBuffer: FloatBuffer

    /**
     * Looked up under the uniform name "k" and fed from angle.
     */
    private var angleLocation = -1

    private var animatorValueLocation = -1

    private var topToBottomLocation = -1

    private var rValueLocation = -1

    private var gValueLocation = -1

    private var bValueLocation = -1

    private var alphaValueLocation = -1

    /**
     * The public fields are read only inside draw, so a change shows on the next frame.
     */
    var angle = 1.0f

    var direction = 0

    var progress = 0f

    /**
     * Channels are 0–255 and the array must hold at least three entries. draw divides each by
     * 255f, so 128 becomes about 0.502.
     */
    var rgbValues = intArrayOf(0, 0, 0)

    /**
     * Uploaded unchanged as alphaValue, and no clamping is applied here.
     */
    var alpha: Float = 1f //透明度，0透明，1，不透明

    init {
        //顶点坐标
        val vertexData = floatArrayOf(
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
        )
        //定义三角形纹理坐标（纹理坐标在0-1之间，所有不用考虑宽，高）
        val textureData = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        )

        //申请底层空间:
        // 创建顶点坐标的存储空间
        vertexBuffer = ByteBuffer.allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        vertexBuffer.put(vertexData)
        vertexBuffer.position(0)
        // 创建纹理坐标的存储空间
        textureBuffer = ByteBuffer.allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        textureBuffer.put(textureData)
        // Here (-1,-1) samples (0,0), so unlike the other renderers' tables the texture is not
        // flipped vertically.
        textureBuffer.position(0)

    }

    override fun draw() {
        // Runs only while programId is -1. After linking it stays set, so the shader sources are
        // read once per instance.
        if (programId == -1) {
            //编译顶点着色程序、片元着色程序
            val vertexSouce = getAppContext().getString(R.string.cj_media_vertex)
            val fragSouce = getAppContext().getString(R.string.cj_media_scan)
            val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSouce)
            val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragSouce)
            //创建用于OpenGLES 绘制的程序
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, vertexShader)
            GLES20.glAttachShader(programId, fragmentShader)
            GLES20.glLinkProgram(programId)
            //通过程序中的变量名称来获取顶点着色器中的对应字段信息
            aPositionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
            aCoordinateLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
            uTextureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
            angleLocation = GLES20.glGetUniformLocation(programId, "k")
            animatorValueLocation = GLES20.glGetUniformLocation(programId, "animatorValue")
            topToBottomLocation = GLES20.glGetUniformLocation(programId, "topToBottom")
            rValueLocation = GLES20.glGetUniformLocation(programId, "rValue")
            gValueLocation = GLES20.glGetUniformLocation(programId, "gValue")
            bValueLocation = GLES20.glGetUniformLocation(programId, "bValue")
            alphaValueLocation = GLES20.glGetUniformLocation(programId, "alphaValue")
        }
        GLES20.glUseProgram(programId)
        //激活ID为0的纹理 选中OpenGl中的纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // Uses GL_TEXTURE_2D rather than the external OES target, so textureId must name a 2D
        // texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        /*最终图像，不经过任何转换*/
        GLES20.glUniform1i(uTextureLocation, 0)
        //设置环绕和过滤方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        // Mirrored repeat reflects coordinates outside 0..1 back into range. For example, 1.2
        // samples at 0.8, so a coordinate pushed past the edge still lands inside the image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT) //S（U）方向
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT) //T（V）方向
        GLES20.glEnableVertexAttribArray(aPositionLocation) //使能顶点属性
        GLES20.glEnableVertexAttribArray(aCoordinateLocation)

        //顶点坐标
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        //纹理坐标
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(aCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glUniform1f(angleLocation, angle)
        // direction goes in as an int uniform with no range check.
        GLES20.glUniform1i(topToBottomLocation, direction)


        GLES20.glUniform1f(animatorValueLocation, progress)

        GLES20.glUniform1f(alphaValueLocation, alpha) //透明度，0,全透明，1不透明

        // Dividing by the float 255f keeps the result fractional: 255 → 1.0, 0 → 0.0.
        GLES20.glUniform1f(rValueLocation, rgbValues[0] / 255f)
        GLES20.glUniform1f(gValueLocation, rgbValues[1] / 255f)
        GLES20.glUniform1f(bValueLocation, rgbValues[2] / 255f)

        // Logs every parameter on every frame, with the colour already scaled to 0–1.
        CJLog.dt("扫光参数:", "角度：$angle||方向:$direction||进度：$progress||透明度:$alpha||R:${rgbValues[0] / 255f}G:${rgbValues[1] / 255f}B:${rgbValues[2] / 255f}");


        /*开启混合模式*/
        GLES20.glEnable(GLES20.GL_BLEND);
        // Same blend as the other renderers: output = src × srcAlpha + dst × (1 − srcAlpha).
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        //传入顶点个数 从0开始绘制4个顶点（1，2，3），（2，3，4）这样绘制两个三角形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        //解绑
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    override fun setTextureId(id: Int) {
        textureId = id
    }

    override fun setSize(width: Int, height: Int) {

    }
}
