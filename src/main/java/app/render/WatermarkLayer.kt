/*
 * Draws a bitmap at its own pixel size near one corner of the view, with adjustable alpha. setSize
 * records the view size, picks a random corner once and a random distance from the edges, and
 * stores the result as NDC translations. draw then builds a fixed view-projection matrix once,
 * compiles the inline shaders on first use and re-uploads the bitmap. It draws a quad scaled by
 * the bitmap-to-view ratios and shifted by those translations. setSize must run before draw so
 * that the view size and the matrix exist.
 */
package app.render

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import com.cj.common.log.CJLog
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random

/**
 * 封装水印的图片、贴纸
 */

class WatermarkLayer(val bitmap: Bitmap) : GlFilter {
    //平移x
    private var trans_x = 0f

    //平移y
    private var trans_y = 0f

    /**
     * Built once in draw when both sizes are known and never rebuilt, so a later setSize does not
     * change it.
     */
    private var mvpMatrix: FloatArray? = null

    /**
     * 水印所在位置
     */
    private var corner:Int=0

    private var textureLocation: Int = -1
    /**
     * 透明度
     */
    var alpha:Float=1f

    private var programId: Int = -1
    private var positionLocation: Int = -1
    private var coordinateLocation: Int = -1
    /**
     * These stay -1 until setSize runs, and draw checks them before it builds the matrix.
     */
    private var viewWidth: Int = -1
    private var viewHeight: Int = -1

    private val bitmapWidth: Int = bitmap.width
    private val bitmapHeight: Int = bitmap.height

    private var matrixLocation = -1

    private val vertexBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private val textureBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()

    init {
        val cubeBuffer = floatArrayOf(
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f)
        // Vertex (-1,-1) takes texture coordinate (0,1), so the bitmap's top row is drawn at the
        // top of the quad.
        vertexBuffer.put(floatArrayOf(-1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f))
        vertexBuffer.position(0)
        textureBuffer.put(cubeBuffer)
        textureBuffer.position(0)
    }

    private var textureId: Int = -1

    override fun draw() {
        if (textureId == -1) {
            return
        }


        // Example: a 200x100 bitmap (ratio 2) on a 1080x1920 view (ratio 0.5625). scaleY = 2 /
        // 0.5625 ≈ 3.56, while the ortho box stays x -1..1, y -1..1 because the ratio uniforms
        // already set the aspect. Only one of scaleX and
        // scaleY is changed, and the other keeps its current value.
        if (mvpMatrix == null && bitmapWidth != -1 && bitmapHeight != -1
                && viewWidth != -1 && viewHeight != -1) {
            mvpMatrix = FloatArray(16)
            val projectionMatrix = FloatArray(16)
            val pictureRatio = bitmapWidth * 1f / bitmapHeight
            val screenRatio = viewWidth * 1f / viewHeight
            if (viewWidth > viewHeight) {
                if (pictureRatio > screenRatio) {
                    scaleY = pictureRatio / screenRatio
                    Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 3f, 5f)
                } else {
                    scaleX = screenRatio / pictureRatio
                    Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 3f, 5f)
                }
            } else {
                if (pictureRatio > screenRatio) {
                    scaleY = pictureRatio / screenRatio
                    Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 3f, 5f)
                } else {
                    scaleX = screenRatio / pictureRatio
                    Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 3f, 5f)
                }

            }
            // The camera sits at z = 5 looking at the origin, and the orthographic box spans -1..1
            // in x and y. The product therefore maps the quad's x and y to themselves, so uMatrix
            // leaves them unchanged.
            val viewMatrix = FloatArray(16)
            val eyeZ = 5.0f
            Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1f, 0f)

            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        }
        if (programId == -1) {

            // The vertex shader scales the quad by widthRito and heightRito and then adds the
            // translations in NDC. sss reaches the fragment shader as inAlpha and multiplies the
            // texel's alpha, so alpha 0.5 halves every texel's opacity.
            var vertexShaderSource =
                    "attribute vec4 aPosition;" +
                            "attribute vec2 aCoordinate;" +
                            "varying vec2 vCoordinate;" +
                            "uniform float widthRito;" +
                            "uniform float heightRito;" +
                            "uniform float translationX;" +
                            "uniform float translationY;" +

                            "uniform mat4 uMatrix;" +
                            "varying float inAlpha;" +
                            "uniform float sss;" +

                            "void main() {" +
                            "vec4 t_Position = uMatrix*aPosition;" +
                            "gl_Position = vec4(t_Position.x*widthRito+translationX,t_Position.y*heightRito+translationY,t_Position.zw); " +
                            " vCoordinate = aCoordinate;" +
                            "inAlpha = sss;" +
                            "}"
            val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)

            val fragmentShaderSource = "precision mediump float;" +
                    "uniform sampler2D uTexture;" +
                    "varying vec2 vCoordinate;" +
                    "varying float inAlpha;" +
                    "void main() {" +
                    "  vec4 color = texture2D(uTexture, vCoordinate);" +
                    "  gl_FragColor = vec4(color.r, color.g, color.b, color.a*inAlpha);" +
                    "}"

            val fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, vertexShader)
            GLES20.glAttachShader(programId, fragmentShader)
            GLES20.glLinkProgram(programId)

            matrixLocation = GLES20.glGetUniformLocation(programId, "uMatrix")
            positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
            coordinateLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
            textureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
        }


        GLES20.glUseProgram(programId)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureLocation, 0)
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT)


        // The bitmap is uploaded again on every frame; once it is recycled, the texture keeps the
        // last upload.
        if (!bitmap.isRecycled) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
                    bitmap, 0)
        }

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordinateLocation)


        var alphaLoc = GLES20.glGetUniformLocation(programId, "sss")
        GLES20.glUniform1f(alphaLoc, alpha)
        // 视图的长宽 与 原始图片的长宽 的比率
        var widthRitoLoc = GLES20.glGetUniformLocation(programId, "widthRito")
        // The quad spans -1..1, so scaling by bitmapWidth / viewWidth makes a 200-pixel bitmap on
        // a 1080-pixel view 2 * 200 / 1080 ≈ 0.37 NDC wide, which is 200 pixels: the bitmap is
        // shown at its own size.
        GLES20.glUniform1f(widthRitoLoc, bitmapWidth * 1f / viewWidth)

        var heightRito = GLES20.glGetUniformLocation(programId, "heightRito")
        GLES20.glUniform1f(heightRito, bitmapHeight * 1f / viewHeight)

        var translationXLocal = GLES20.glGetUniformLocation(programId, "translationX")
        GLES20.glUniform1f(translationXLocal, trans_x)

        var translationYLocal = GLES20.glGetUniformLocation(programId, "translationY")
        GLES20.glUniform1f(translationYLocal, trans_y)


        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blends with straight source alpha, which replaces the GL_ONE source factor set in
        // onSurfaceCreated; the setting stays for later layers.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    var scaleX:Float = 1f
    var scaleY:Float = 1f

    /**
     * Called on each surface change. The corner is drawn from 1 to 4 only while it is still 0, so
     * it stays fixed across resizes, while the distance from the edges is drawn again on every
     * call.
     */
    override fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        if (corner==0){
            val corners = mutableListOf(1,2,3,4)
            corner=corners[Random().nextInt(corners.size)]
        }

        //默认左上
        var top = .68+bitmapWidth * 1f / viewWidth
        // This value and top above are distances of the quad's centre from the view centre in NDC,
        // each starting at 0.68 plus a ratio. top uses the width ratio and feeds trans_x; left
        // uses the height ratio and feeds trans_y.
        var left = .68+bitmapHeight * 1f / viewHeight

        // Math.random() is in [0, 1), so each value moves randomly from its base toward its
        // maximum. A width ratio of 0.05 gives base 0.73 and maximum 0.95, so top lands in [0.73,
        // 0.95). A ratio of 0.185 gives base 0.865, above the maximum 0.815, so the factor is
        // negative and the clamp sets top to 0.815.
        top=top + (1-bitmapWidth * 1f / viewWidth-top)*Math.random()
        left=left + (1-bitmapHeight * 1f / viewHeight-left)*Math.random()

        // 1 minus the ratio is the largest offset that keeps the quad inside the view, because the
        // quad's half-extent equals that ratio.
        if (top>1-bitmapWidth * 1f / viewWidth){
            top=(1-bitmapWidth * 1f / viewWidth).toDouble()
        }
        if (left>1-bitmapHeight * 1f / viewHeight){
            left=(1-bitmapHeight * 1f / viewHeight).toDouble()
        }
        // The sign picks the side: a negative trans_x puts the quad in the left half, and a
        // positive trans_y puts it in the upper half, since NDC y grows upward.
        when(corner){
            1->{//左上角
                this.trans_x = -top.toFloat()
                this.trans_y = left.toFloat()
            }
            2->{//右上角
                this.trans_x = top.toFloat()
                this.trans_y = left.toFloat()
            }
            3->{//左下角
                this.trans_x = -top.toFloat()
                this.trans_y = -left.toFloat()
            }
            4->{//右下角
                this.trans_x = top.toFloat()
                this.trans_y = -left.toFloat()
            }
        }
        CJLog.i("贴纸偏移：trans_x=${trans_x},trans_y=${trans_y}")



    }
}
