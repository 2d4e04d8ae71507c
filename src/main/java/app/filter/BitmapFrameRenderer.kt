/*
 * Overlays a fixed bitmap on the current frame during recurring windows of frames.
 * setInterpolation sets the spacing, window length and alpha and places the first two windows.
 * draw compares the caller-advanced currentFrame with both windows; inside one, it uploads the
 * bitmap into the texture from setTextureId and draws it as a full-screen, alpha-blended quad.
 * Entering a window pushes the other window's start past it, so the two starts leapfrog forward.
 */
package app.filter

import com.xk.doutuan.R
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import anet.channel.util.Utils
import com.cj.common.log.CJLog
import app.render.GlFilter
import coroutines.ShaderUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BitmapFrameRenderer(private val bitmap: Bitmap) : GlFilter {
    //多少帧一次正片一次补帧
    private var interval = 0
    //持续帧数
    private var durationFrame: Int = 5
    //补帧透明度
    private var alpha : Float = 1.0f

    /**
     * 首次补帧时机
     */
    private var addFrameTime1: Int = 0
    /**
     * 二次补帧时机
     */
    private var addFrameTime2: Int = 0
    /**
     * 当前帧数
     */
    var currentFrame: Long = 0

    private val vertexBuffer: FloatBuffer
    /**
     * Texture coordinates for the corners in vertexBuffer; v runs against y so the bitmap's top
     * row lands on the quad's top edge.
     */
    private val textureBuffer: FloatBuffer
    private var program = -1
    private var texture = -1
    private var textureLocation = -1
    private var coordinateLocation = -1
    private var positionLocation = -1

    override fun setTextureId(textureId: Int) {
        texture = textureId
    }

    override fun setSize(width: Int, height: Int) {
    }

    init {
        val vTex = floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
        )
        // Each buffer holds two floats for each of four corners, 4 bytes each, in a direct
        // native-order buffer; position(0) after put makes GL read from the first float.
        vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(
                floatArrayOf(
                        -1f, -1f,
                        1f, -1f,
                        -1f, 1f,
                        1f, 1f
                )
        )
        vertexBuffer.position(0)
        textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(vTex)
        textureBuffer.position(0)
    }

    override fun draw() {
        CJLog.dt("补帧日志","开始绘制:第$currentFrame 帧|addFrameTime1=$addFrameTime1,addFrameTime2=$addFrameTime2")
        // interval starts at 0, so nothing draws until setInterpolation gets a positive multiple;
        // currentFrame is read here but never advanced.
        if (interval <= 0) {
            return
        }
        // With setInterpolation(10, 5, 0.5f) the windows start at 10 and 25, and both bounds are
        // inclusive, so frames 10..15 draw. At frame 25 the second branch moves addFrameTime1 to
        // 25 + 5 + 10 = 40, and at frame 40 the first branch moves addFrameTime2 to 55. Windows
        // then follow every 15 frames with 9 empty frames between them.
        if (addFrameTime1 <= currentFrame && currentFrame <= addFrameTime1 + durationFrame) {
            //开始绘制
            drawBitmap()
            CJLog.dt("补帧日志","补了" + currentFrame + "帧 ")
            //到了第二个补帧时机
            if(addFrameTime2<addFrameTime1){
                // Only a start lying behind this window is moved, so the move happens at most once
                // per window and the initial second window stays where setInterpolation put it.
                addFrameTime2=addFrameTime1+durationFrame+interval
            }
        } else if (addFrameTime2 <= currentFrame && currentFrame <= addFrameTime2 + durationFrame) {
            //开始绘制
            drawBitmap()
            CJLog.dt("补帧日志","补了" + currentFrame + "帧 ")
            //到了下次补帧时机
            if(addFrameTime1<addFrameTime2){
                addFrameTime1=addFrameTime2+durationFrame+interval
            }
        } else {
            CJLog.dt("补帧日志","#####" + currentFrame + "帧 没有补")
        }

    }

    private fun drawBitmap() {
        if (texture == -1) {
            return
        }
        // 初始化贴纸
        if (program == -1) {
            // Built on the first drawn frame only: both shaders are read from raw resources and
            // linked, and their locations are cached for later frames.
            val vertexShader = ShaderUtils.loadShader(
                    GLES20.GL_VERTEX_SHADER,
                    readRawResource(Utils.getAppContext(), R.raw.vertex_shader)
            )
            val fragmentShader = ShaderUtils.loadShader(
                    GLES20.GL_FRAGMENT_SHADER,
                    readRawResource(Utils.getAppContext(), R.raw.fragment_shader)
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
        // The bitmap is uploaded into the bound texture on every drawn frame; once it is recycled
        // the upload is skipped and whatever the texture already holds is drawn.
        if (!bitmap.isRecycled){
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)}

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
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha)
        // Blends by source alpha over what is already in the framebuffer; blending is left enabled
        // after the draw.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }


    /**
     * Appends each line plus a newline. Read errors are printed and swallowed, so the result may
     * be partial or empty, while a missing resource throws from openRawResource before the try.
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


    /**
     * @param multiple 多少帧补一次
     * @param frame 持续帧数
     * @param alpha 透明度
     */
    fun setInterpolation(multiple : Int,frame: Int,alpha: Float){
        interval=multiple
        durationFrame=frame
        this.alpha=alpha
        // The first window opens at frame multiple, and the second opens multiple frames after the
        // first one's last frame; for 10 and 5 that gives 10 and 25.
        addFrameTime1=multiple
        addFrameTime2=multiple*2+frame
        CJLog.dt("补帧日志","多少帧一次="+multiple+",持续帧数="+frame+",alpha="+alpha+"|durationFrame="+durationFrame+"｜｜addFrameTime1="+addFrameTime1+",addFrameTime2="+addFrameTime2)
    }
}
