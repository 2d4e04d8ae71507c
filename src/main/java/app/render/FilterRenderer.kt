/*
 * Draws a full-screen quad sampled from an external OES texture through a shader program whose
 * sources come from string resources, and alpha-blends it over the framebuffer. The first draw
 * compiles and links the program and caches its attribute and uniform locations, and later draws
 * reuse them. The caller must pass the texture in with setTextureId before drawing, and draw must
 * run on the thread that holds the GL context. The coordinate buffers are built once in the
 * constructor and never change, and setSize has no effect.
 */
package app.render

import com.xk.doutuan.R
import com.xk.doutuan.App.Companion.getAppContext
import android.opengl.GLES11Ext
import android.opengl.GLES20
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class FilterRenderer : GlFilter {
    private var uTextureLocation = -1
    private var textureId = -1 //通过OpenGl生成的纹理

    /*程序ID*/
    private var programId = -1

    /**
     * glGetAttribLocation returns -1 for a name the linked program lacks, so -1 here means either
     * not yet linked or not found.
     */
    private var aPositionLocation = -1
    private var aCoordinateLocation = -1

    /*顶点缓冲*/
    private lateinit var vertexBuffer: FloatBuffer
    /*纹理缓冲：纹理也就是某帧底板，相当于Android中的ImageView*/
    private lateinit var textureBuffer: FloatBuffer

    private var isOpenFilterLocation = -1

    private var lutProportionLocation = -1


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
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )

        //申请底层空间:
        // 创建顶点坐标的存储空间
        vertexBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        vertexBuffer.put(vertexData)
        // Each buffer holds 4 vertices × 2 floats × 4 bytes = 32 bytes. put leaves the position at
        // 8, so it is rewound to 0 because glVertexAttribPointer reads from the current position.
        vertexBuffer.position(0)
        // 创建纹理坐标的存储空间
        textureBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        // Vertex (-1,-1) samples (0,1) and (-1,1) samples (0,0), so the image's V axis runs
        // opposite to the quad's Y axis.
        textureBuffer.put(textureData)
        textureBuffer.position(0)

    }

    override fun draw() {
        //初始化
        if (programId==-1) {
            //编译顶点着色程序、片元着色程序
            val vertexSouce =getAppContext().getString( R.string.cj_media_vertex)
            val fragSouce = getAppContext().getString(R.string.cj_media_filter)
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
            isOpenFilterLocation = GLES20.glGetUniformLocation(programId, "isOpenFilter")
            lutProportionLocation = GLES20.glGetUniformLocation(programId, "lutProportion")

            GLES20.glGetUniformLocation(programId, "s_LutTexture")
            val textureHandles = IntArray(1)
            GLES20.glGenTextures(1, textureHandles, 0)
        }
        // glUniform calls apply to the program in use, so this must come before them.
        GLES20.glUseProgram(programId)

        //激活ID为0的纹理 选中OpenGl中的纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The texture is bound to the external OES target, so textureId must name an external
        // texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        /*最终图像，不经过任何转换*/
        GLES20.glUniform1i(uTextureLocation, 0)
        //设置环绕和过滤方式
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE) //S（U）方向
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE) //T（V）方向
        GLES20.glEnableVertexAttribArray(aPositionLocation) //使能顶点属性
        GLES20.glEnableVertexAttribArray(aCoordinateLocation)

        //顶点坐标
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        //纹理坐标
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(aCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)

        // isOpenFilter is always sent as 0 and lutProportion as a fixed 0.3, and no member lets a
        // caller change either.
        GLES20.glUniform1i(isOpenFilterLocation, 0) //false 0

        //LUT 比例
        GLES20.glUniform1f(lutProportionLocation, 0.3f)


        /*开启混合模式*/
        GLES20.glEnable(GLES20.GL_BLEND);
        // Output = src × srcAlpha + dst × (1 − srcAlpha). A pixel with alpha 0.25 gives 25% of
        // itself over 75% of what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        //传入顶点个数 从0开始绘制4个顶点（1，2，3），（2，3，4）这样绘制两个三角形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        //解绑
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Only stores the id, which the next draw picks up.
     */
    override fun setTextureId(id: Int) {
        textureId = id
    }

    override fun setSize(width: Int, height: Int) {

    }
}
