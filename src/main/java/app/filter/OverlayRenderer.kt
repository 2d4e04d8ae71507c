/*
 * Renders an external OES texture, fed through a SurfaceTexture, as one alpha-blended quad placed
 * by a transform matrix. setTextureId wraps the given GL texture name in a SurfaceTexture and
 * hands it to surfaceTextureListener, so outside code can supply frames. draw then latches the
 * newest frame with updateTexImage and draws it. draw returns at once until a texture id is set,
 * compiles the shader program on its first real call, and so needs the GL context current on the
 * calling thread. setBounds replaces transformMatrix, which stays identity until bounds are given.
 */
package app.filter

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import app.render.GlFilter
import coroutines.ShaderUtils
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.R
import utils.ViewUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class OverlayRenderer(val context: Context) : GlFilter {

    /**
     * View size from setSize, uploaded as mWorldWidth and mWorldHeight; it stays -1 until setSize
     * runs.
     */
    var width = -1
    var height = -1

    /**
     * Source frame size, assigned directly by the caller and uploaded as the shader's width and
     * height uniforms; it is -1 if never set.
     */
    var frameWidth = -1
    var frameHeight = -1
    /**
     * Passed to the shader's alpha uniform on every draw; combined with the SRC_ALPHA blend below
     * it controls how much of the overlay shows.
     */
    var alpha = 1f

    /**
     * A plain setter would compile to setTextureId(int) and clash on the JVM with the overridden
     * setTextureId, so it is renamed; assigning the property directly stores the id without
     * creating a SurfaceTexture.
     */
    @set:JvmName("putTextureId")
    var textureId = -1

    /**
     * GL program name; -1 means not built yet, which makes the next draw compile and link the
     * shaders.
     */
    var program = -1

    /**
     * These locations are looked up once, right after linking, and reused by later draws.
     */
    var matrixLocation = -1
    var positionLocation = -1
    var coordinateLocation = -1
    var textureLocation = -1

    /**
     * Direct buffers in native byte order are used because glVertexAttribPointer reads their
     * memory from native code.
     */
    var vertexBuffer: FloatBuffer
    var textureBuffer: FloatBuffer
    /**
     * Column-major 4x4 matrix uploaded as uMatrix; setBounds swaps in a new array rather than
     * editing this one.
     */
    var transformMatrix: FloatArray = FloatArray(16)
    var angle = 0f

    //创建SurfaceTexture
    var surfaceTexture: SurfaceTexture? = null
    /**
     * Invoked synchronously inside setTextureId, so it must be assigned before that call to
     * receive the SurfaceTexture.
     */
    var surfaceTextureListener: ((SurfaceTexture) -> Unit)? = null

    init {
        // 顶点坐标
        val vertexData = floatArrayOf(
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        )
        // 纹理坐标
        val textureVertexData = floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
        )
        // 4 vertices x 2 floats x 4 bytes = 32 bytes. The corners run bottom-left, bottom-right,
        // top-left, top-right, the order GL_TRIANGLE_STRIP needs to cover the quad with two
        // triangles.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(vertexData)
        // Rewind to the first float; put left the position at the end.
        vertexBuffer.position(0)

        // Each texture pair matches the vertex at the same index with t inverted against y, e.g.
        // vertex (-1,-1) takes (0,1) and (1,1) takes (1,0).
        textureBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(textureVertexData)
        textureBuffer.position(0)

        //初始化
        Matrix.setIdentityM(transformMatrix, 0)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun setTextureId(texture: Int) {
        textureId = texture
        //创建一个输入的SurfaceTexture 关联的纹理
        val newTexture = SurfaceTexture(texture)
        surfaceTexture = newTexture
        surfaceTextureListener?.invoke(newTexture)
    }

    override fun draw() {
        // With no texture there is nothing to sample, so neither the program nor any GL state is
        // touched.
        if (textureId == -1) {
            return
        }

        //创建程序
        if (program == -1) {

            // The uniform and attribute names looked up below must exist in these resource shaders
            // for their values to take effect.
            val vertexShaderCode = ViewUtils.getString(context, R.string.vertex_texture_fxaa_matrix)
            val fragmentShaderCode = ViewUtils.getString(context, R.string.factory_filter_fragment_fxaa_image)

            val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
            val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)

            //创建GLSL程序
            program = GLES20.glCreateProgram()
            //添加顶点着色器、片段着色器
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            //链接程序
            GLES20.glLinkProgram(program)

            // glGetAttribLocation and glGetUniformLocation return -1 for a name the linked program
            // does not use.
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
            coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")

            matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
        }

        //使用程序
        GLES20.glUseProgram(program)

        // The OES texture sits on unit 1, which is why uTexture is set to 1 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        // External OES textures accept only nearest or linear filtering and clamp-to-edge
        // wrapping; these calls act on the texture bound to the active unit, so they must follow
        // the bind.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,  GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())

        // 设置默认的纹理单元
        GLES20.glUniform1i(textureLocation, 1)
        //更新纹理:将纹理图像更新为纹理对象中的最新帧。调用此方法时，纹理必须绑定到当前上下文的OpenGL ES纹理对象。
        surfaceTexture?.updateTexImage()

        //顶点矩阵
        GLES20.glEnableVertexAttribArray(positionLocation)
        //纹理矩阵
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        //为顶点属性赋值
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)

        // Looked up by name on every draw; a location of -1 makes glUniform1f a silent no-op, so a
        // uniform missing from the shader is harmless.
        val mWorldWidthLocation = GLES20.glGetUniformLocation(program, "mWorldWidth")
        GLES20.glUniform1f(mWorldWidthLocation, width.toFloat())
        val mWorldHeightLocation = GLES20.glGetUniformLocation(program, "mWorldHeight")
        GLES20.glUniform1f(mWorldHeightLocation, height.toFloat())
        val heightLocation = GLES20.glGetUniformLocation(program, "height")
        GLES20.glUniform1f(heightLocation, frameHeight.toFloat())
        val widthLocation = GLES20.glGetUniformLocation(program, "width")
        GLES20.glUniform1f(widthLocation, frameWidth.toFloat())
        // Uniforms belong to the program in use, so these uploads rely on glUseProgram having run
        // above.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha)

        //angle
        val angleLocation = GLES20.glGetUniformLocation(program, "angle")
        GLES20.glUniform1f(angleLocation, angle)

        //矩阵：转换图片位置
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0)

        // Blending computes src*srcAlpha + dst*(1-srcAlpha); with an alpha of 0.5 the overlay and
        // what lies under it mix equally.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        //绘制:从第0个点开始，以三角形带绘制4个顶点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        //解绑
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
    }

    //设置贴图范围
    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        // The translation below treats the bounds as fractions of the viewport with the origin at
        // top-left and y growing downward.
        CJLog.d("特效left:${left},top:${top},right:${right},bottom:${bottom}")
        // These locals shadow the width and height fields, which keep the view size.
        val width = (right - left)
        val height = (bottom - top)
        val center = floatArrayOf(0f, 0f, 0f)
        val scale = floatArrayOf(width, height, 1f)
        val transformMatrix = FloatArray(16)
        Matrix.setIdentityM(transformMatrix, 0)

        // translateM then scaleM gives T*S, so corners are scaled first and then moved. Example:
        // left 0.25, top 0.5, right 0.75, bottom 1 gives width and height 0.5 and translation (0,
        // -0.5); corner (-1,-1) maps to (-0.5,-1) and (1,1) to (0.5,0).
        Matrix.translateM(transformMatrix, 0, -1f + ((left + width / 2) * 2), 1 - (top + height / 2) * 2, center[2])
        Matrix.scaleM(transformMatrix, 0, scale[0], scale[1], scale[2])
        // The new matrix is uploaded on the next draw.
        this.transformMatrix = transformMatrix
    }

}
