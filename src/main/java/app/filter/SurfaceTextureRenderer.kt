/*
 * Draws frames from a SurfaceTexture as a quad that setSize shrinks into a box on the right edge
 * of the output. setTextureId wraps the given external texture id in a new SurfaceTexture and
 * hands it to surfaceTextureListener, through which a producer can render into it. Each draw
 * latches the newest frame with updateTexImage and draws it with the transform, size, alpha and
 * angle uniforms. The program is linked lazily on the first draw after a texture is set, and every
 * call needs the GL context current on the calling thread.
 */
package app.filter

import com.xk.doutuan.R
import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import com.cj.common.log.CJLog
import app.render.GlFilter
import coroutines.ShaderUtils
import utils.ViewUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class SurfaceTextureRenderer(private val context: Context) : GlFilter {

    //演员表GL线程
    private val vertexBuffer: FloatBuffer
    private val textureBuffer: FloatBuffer
    private var program = -1
    private var texture = -1
    private var matrixLocation = -1
    private var textureLocation = -1
    private var coordinateLocation = -1
    private var positionLocation = -1
    /**
     * Identity until setSize runs, so the quad fills the viewport before a size is known.
     */
    private var transformMatrix: FloatArray

    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Invoked from setTextureId with the new SurfaceTexture; it must be assigned beforehand or
     * that texture is never reported.
     */
    var surfaceTextureListener: ((SurfaceTexture) -> Unit)? = null

    var angle = 0.0f//角度
    private var worldWidth = -1
    private var worldHeight = -1

    /**
     * Sent as the width, height, alpha and angle uniforms on every draw; the sizes stay -1 until
     * set.
     */
    var frameWidth = -1
    var frameHeight = -1
    var alpha = 1f

    init {
        val vTex = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(floatArrayOf(
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        ))
        vertexBuffer.position(0)
        textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(vTex)
        textureBuffer.position(0)
        transformMatrix = FloatArray(16)
        Matrix.setIdentityM(transformMatrix,0)
    }

    override fun setTextureId(textureId: Int) {
        texture = textureId
        surfaceTexture?.release()
        surfaceTexture =  SurfaceTexture(textureId)
        surfaceTextureListener?.invoke(surfaceTexture!!)
    }

    override fun setSize(width: Int, height: Int) {
        worldWidth = width
        worldHeight = height
        var transform = FloatArray(16)
        Matrix.setIdentityM(transform, 0)
        // For 720 x 1280, sx = 0.46728972 and scaleW ≈ 336.4, so sy ≈ 0.263, translateX = 1 - sx ≈
        // 0.533 and translateY ≈ -0.737. Scaling applies before translation, so the quad spans x
        // 0.066..1 and y -1..-0.474, a 336-pixel square in the bottom-right corner. Once scaleW
        // reaches the height, sy is clamped to 1.
        var sx = when{
            worldWidth>worldHeight->0.28248587f
            else ->  0.46728972f
        }
        var scaleW=worldWidth*sx
        var scaleH=worldHeight.toFloat()
        var sy = if (scaleW >= scaleH) {
            1f
        } else {
            scaleW / scaleH
        }
        CJLog.d("演员表||scaleX=$sx,scaleY=$sy,scaleW=$scaleW,scaleH=$scaleW,mWorldWidth=$worldWidth,mWorldHeight=$worldHeight")
        val sw = worldWidth / 2.0f
        val sh = worldHeight / 2.0f
        val translateX = 1f - scaleW / 2.0f / sw
        val translateY = scaleW / 2 / sh - 1f//根据宽计算宽高缩放比
        Matrix.translateM(transform, 0, translateX, translateY, 0f)
        Matrix.scaleM(transform, 0, sx, sy, 1f)
        transformMatrix = transform
    }

    override fun draw() {
        // 如果纹理ID为NO_TEXTURE，不进行绘制
        if (texture == -1) {
            return
        }
        // 初始化贴纸
        if (program == -1) {
            val vertexShaderString = ViewUtils.readRawResource(context, R.raw.vertex_sticker)
            val fragmentShaderString = ViewUtils.readRawResource(context, R.raw.fragment_sticker)
            val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderString)
            val fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderString)
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
            coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")
            matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
        }
        // 开始渲染贴纸
        GLES20.glUseProgram(program)
        // This renderer samples an external OES texture on unit 1, so the sampler uniform is set
        // to 1 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        GLES20.glUniform1i(textureLocation, 1)


        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR.toFloat())
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        // Latches the newest queued frame into the external texture before drawing; with no
        // SurfaceTexture the texture's current contents are drawn.
        surfaceTexture?.updateTexImage()
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        vertexBuffer.position()
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        // Apart from uMatrix, uniform locations are looked up every frame; a name the shader lacks
        // gives -1 and GL ignores the call.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mWorldWidth"), worldWidth.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mWorldHeight"), worldHeight.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "height"), frameHeight.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "width"), frameWidth.toFloat())
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), angle)
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

}
