/*
 * Draws a bitmap as a full-surface quad through an OpenGL ES 2.0 shader program, scaled to keep
 * its aspect ratio, with an optional second bitmap and a set of shader parameters for colour
 * lookup, transitions and shape adjustments. The host gives a texture name through setTextureId
 * and the surface size through setSize, then calls draw on the GL thread; draw does nothing until
 * a texture name is set. The first suitable draw builds the projection-view matrix and links the
 * program, and both are cached from then on. Every draw re-uploads the bitmaps and sets all
 * uniforms before drawing, so public properties such as progress, tType, fromBitmap and the waist
 * fields take effect on the next frame.
 */
package app.render

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import app.media.ResourceBitmapLoader
import com.xk.doutuan.App
import utils.ViewUtils
import coroutines.ShaderUtils
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.entity.GLLutRes
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * The bitmap is uploaded into the first texture on each draw; its size at construction becomes
 * imageWidth and imageHeight.
 */
class LutFilterRenderer(private val bitmap: Bitmap) : GlFilter {

    companion object {
        /**
         * Used as the near plane of the orthographic projection, with the far plane 2 units beyond
         * it, and to place the eye on the z axis.
         */
        private const val TRANSLATE_M = 3f
    }

    /**
     * When true the eye sits at z = -5 instead of z = 5, so the quad is seen from behind and
     * appears mirrored left to right; it is read only when the matrix is first built.
     */
    var cameraFlip: Boolean = false

    /**
     * Optional second image, uploaded into secondTextureId on texture unit 1 on each draw; null
     * skips both that upload and the from_width and from_height uniforms.
     */
    var fromBitmap: Bitmap? = null
    /**
     * Set from the constructor bitmap and sent to the shader as width and height on every draw; a
     * value of -1 would keep the matrix from being built.
     */
    var imageWidth = -1
    var imageHeight = -1
    /**
     * Projection times view, built once after both sizes are known and reused afterwards, so later
     * setSize calls do not change it.
     */
    private var mvpMatrix: FloatArray? = null
    /**
     * Surface size from setSize; -1 until then, which defers building the matrix.
     */
    private var worldWidth = -1
    private var worldHeight = -1
    //顶点坐标
    private val vertexBuffer: FloatBuffer
    //纹理坐标
    private val textureBuffer: FloatBuffer
    /**
     * Texture name from setTextureId; while it is -1, draw returns without making any GL call.
     */
    private var textureId = -1
    /**
     * Texture name for fromBitmap, set by the caller and bound on unit 1.
     */
    var secondTextureId = -1
    private var textureLocation = -1
    private var bTextureLocation = -1
    /**
     * Stays -1 until the first draw links the program; the cached locations below are filled at
     * the same time.
     */
    private var programId = -1
    private var positionLocation = -1
    private var coordLocation = -1
    private var mvpLocation = -1
    private var rMatrixLocation = -1
    private var beautyProportionLocation = -1
    private var widthLocation = -1
    private var heightLocation = -1
    private var openBeautyLocation = -1
    // 绘制模式
    private val mode = 1
    // 绘制比例
    private val beautyProportion = 0.5f

    /**
     * Entry i supplies the lutProportion{i+1} uniform; with an empty list, lutProportion1 and
     * lutProportion2 stay at 0.
     */
    private val lutResList = arrayListOf<GLLutRes>()

    private val jzEnabled = true

    /**
     * Filled as an identity matrix in init and sent as rMatrix on every draw.
     */
    private var rotationMatrix: FloatArray

    //图形的缩放倍数
    private var scaleX: Float
    /**
     * Half-extents of the orthographic view; whichever one grows above 1 shrinks the quad on that
     * axis to keep the image's aspect ratio.
     */
    private var scaleY: Float

    private val alpha = 1f

    /**
     * Sent as the progress uniform on every draw, with tType sent as t_type.
     */
    var progress = 1f

    var tType = 1

    init {
        // Four corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
        // which form two triangles covering -1..1 on both axes.
        val verticesCoords = floatArrayOf( //顶点坐标
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f
        )
        // The vertical coordinate runs opposite to vertex y, so bottom vertices sample t = 1;
        // texImage2D puts the bitmap's top row at t = 0, so the image stays upright.
        val textureCoords = floatArrayOf( //原纹理坐标
            //不旋转
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f
        )
        imageWidth = bitmap.width
        imageHeight = bitmap.height
        //frane绘制的顶点坐标
        vertexBuffer = ByteBuffer.allocateDirect(verticesCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        vertexBuffer.put(verticesCoords)
        // Rewinds after put so the attribute pointer starts at the first coordinate instead of the
        // end of the buffer.
        vertexBuffer.position(0)
        //frane绘制的纹理坐标
        textureBuffer = ByteBuffer.allocateDirect(textureCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        textureBuffer.put(textureCoords)
        textureBuffer.position(0)

        // Setting only the diagonal makes rotationMatrix an identity matrix.
        rotationMatrix = FloatArray(16)
        rotationMatrix[0] = 1f
        rotationMatrix[5] = 1f
        rotationMatrix[10] = 1f
        rotationMatrix[15] = 1f
        scaleX = 1f
        scaleY = 1f

        ResourceBitmapLoader()
    }

    override fun draw() {
        if (textureId != -1) {
            // Runs only while mvpMatrix is null, and the size checks wait until setSize has
            // supplied the surface size.
            if (mvpMatrix == null && imageWidth != -1 && imageHeight != -1 && worldWidth != -1 && worldHeight != -1) {
                mvpMatrix = FloatArray(16)
                val projectionMatrix = FloatArray(16)
                // Both ratios are width over height; they decide which axis is stretched below.
                val radio = imageWidth / imageHeight.toFloat()
                val radio1 = worldWidth / worldHeight.toFloat()
                // Both orientations apply the same rule: if the image is relatively wider than the
                // surface, scaleY grows, otherwise scaleX grows. For example, an image of
                // 1080x1920 (0.5625) on a 1920x1080 surface (1.778) gives scaleX = 3.16, so the
                // quad covers about a third of the width with bars at the sides.
                if (worldWidth > worldHeight) {
                    if (radio > radio1) {
                        scaleY = radio / radio1
                        Matrix.orthoM(
                            projectionMatrix, 0, -scaleX, scaleX,
                            -scaleY, scaleY, TRANSLATE_M, TRANSLATE_M + 2
                        )
                    } else {
                        scaleX = radio1 / radio
                        Matrix.orthoM(
                            projectionMatrix, 0, -scaleX, scaleX,
                            -scaleY, scaleY, TRANSLATE_M, TRANSLATE_M + 2
                        )
                    }
                } else {
                    // For example, an image of 1920x1080 (1.778) on a 1080x1920 surface (0.5625)
                    // gives scaleY = 3.16, so the image fills the width with bars above and below.
                    // Equal ratios fall to the else branch and leave both scales at 1.
                    if (radio > radio1) {
                        scaleY = radio / radio1
                        Matrix.orthoM(
                            projectionMatrix, 0, -scaleX, scaleX,
                            -scaleY, scaleY, TRANSLATE_M, TRANSLATE_M + 2
                        )
                    } else {
                        scaleX = radio1 / radio
                        Matrix.orthoM(
                            projectionMatrix, 0, -scaleX, scaleX,
                            -scaleY, scaleY, TRANSLATE_M, TRANSLATE_M + 2
                        )
                    }
                }
                val viewMatrix = FloatArray(16)
                // The eye sits on the z axis looking at the origin with y up; cameraFlip moves the
                // eye behind the quad.
                Matrix.setLookAtM(
                    viewMatrix, 0,
                    0f, 0f, if (cameraFlip) (TRANSLATE_M - 8f) else (TRANSLATE_M + 2f),
                    0f, 0f, 0f,
                    0f, 1f, 0f
                )
                // The quad has no model transform, so this product is the whole matrix sent as
                // uMatrix.
                Matrix.multiplyMM(
                    mvpMatrix,
                    0,
                    projectionMatrix,
                    0,
                    viewMatrix,
                    0
                )
                if (mode != 1) {
                    if (mode == 2) {
                        mvpMatrix?.let {
                            Matrix.translateM(
                                it,
                                0,
                                0f * scaleX,
                                -0.8f * scaleY,
                                0f
                            )
                        }
                    } else {
                        mvpMatrix?.let {
                            Matrix.translateM(
                                it,
                                0,
                                0f * scaleX,
                                0.8f * scaleY,
                                0f
                            )
                        }
                    }
                }
            }
            // Linking needs a current GL context, which is why the program is built on the first
            // draw; the shader sources come from the raw resources new_vs and new_fs.
            if (programId == -1) {
                val vertexShader = ShaderUtils.loadShader(
                    GLES20.GL_VERTEX_SHADER,
                    ViewUtils.readRawResource(App.getAppContext(), R.raw.new_vs)
                )
                val fragmentShader = ShaderUtils.loadShader(
                    GLES20.GL_FRAGMENT_SHADER,
                    ViewUtils.readRawResource(App.getAppContext(), R.raw.new_fs)
                )
                programId = GLES20.glCreateProgram()
                GLES20.glAttachShader(programId, vertexShader)
                GLES20.glAttachShader(programId, fragmentShader)
                GLES20.glLinkProgram(programId)
                // Only these locations are cached; every other uniform is looked up by name inside
                // each draw. A name missing from the linked program returns -1, and glUniform
                // calls with location -1 are ignored.
                mvpLocation = GLES20.glGetUniformLocation(programId, "uMatrix")
                rMatrixLocation = GLES20.glGetUniformLocation(programId, "rMatrix")
                positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
                coordLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
                textureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
                beautyProportionLocation = GLES20.glGetUniformLocation(programId, "beautyProportion")
                widthLocation = GLES20.glGetUniformLocation(programId, "width")
                heightLocation = GLES20.glGetUniformLocation(programId, "height")
                openBeautyLocation = GLES20.glGetUniformLocation(programId, "isOpenBeauty")
                bTextureLocation = GLES20.glGetUniformLocation(programId, "bTexture")
                val generatedTextures = IntArray(2)
                GLES20.glGenTextures(2, generatedTextures, 0)
                GLES20.glDeleteTextures(2, generatedTextures, 0)
            }
            GLES20.glUseProgram(programId)
            //激活第一个纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0) //纹理上
            // Binds the caller's texture on unit 0 and re-uploads the whole bitmap on every draw;
            // if the bitmap is recycled, the texture keeps its previous contents.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            if (!bitmap.isRecycled) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            }
            GLES20.glUniform1i(textureLocation, 0) //设置纹理
            // Filtering and wrap settings apply to the texture currently bound, so they must
            // follow the bind above.
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            //激活第二个纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1) //纹理下
            // The same setup on unit 1; when fromBitmap is null, the texture is still bound but
            // nothing is uploaded to it.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId)
            fromBitmap?.let {
                if (!it.isRecycled) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, it, 0)
                }
            }
            GLES20.glUniform1i(bTextureLocation, 1)
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE
            )

            //启用顶点数组性能
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glEnableVertexAttribArray(coordLocation)
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0)
            //顶点坐标
            GLES20.glVertexAttribPointer(
                // the position data.
                positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer
            )
            //纹理坐标
            GLES20.glVertexAttribPointer(
                coordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer
            )
            //美颜参数
            GLES20.glUniform1f(beautyProportionLocation, beautyProportion)
            // These are the constructor bitmap's dimensions, not fromBitmap's, sent as integer
            // uniforms.
            GLES20.glUniform1i(widthLocation, imageWidth)
            GLES20.glUniform1i(heightLocation, imageHeight)
            GLES20.glUniform1i(openBeautyLocation, 0)

            // Uniform values persist in a program between draws, so both slots are reset to 0
            // before the list loop overrides them.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "lutProportion1"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "lutProportion2"), 0f)

            lutResList.forEachIndexed { index, lutRes ->
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "lutProportion${index+1}"), lutRes.alpha)
            }

            // 瘦身
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "isSlimBody"), 0)
            // Every body-slimming region and level is fixed at zero.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb1_startx"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb1_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb1_width"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb1_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb1_level"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb2_startx"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb2_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb2_width"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb2_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb2_level"), 0f)
            // Overall opacity comes from the constant alpha field, which is 1.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "m_alpha"), alpha)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sb_dim_level"), 0f)

            // 瘦腿
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "isSlimLeg"), 0)
            // Every leg-slimming value is fixed at zero.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl1_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl1_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl1_level"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl2_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl2_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl2_level"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl3_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl3_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl3_level"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl4_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl4_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sl4_level"), 0f)

            // 瘦腰
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "isSlimWaist"), slimWaist)

            // The first two waist regions come from the public sw1 and sw2 fields; regions 3 and 4
            // are fixed at zero.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw1_startx"), sw1StartX)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw1_starty"), sw1StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw1_width"), sw1Width)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw1_height"), sw1Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw1_level"), sw1Level)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw2_startx"), sw2StartX)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw2_starty"), sw2StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw2_width"), sw2Width)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw2_height"), sw2Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw2_level"), sw2Level)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw3_startx"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw3_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw3_width"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw3_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw3_level"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw4_startx"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw4_starty"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw4_width"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw4_height"), 0f)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "sw4_level"), 0f)

            // 拉伸
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "angle"), 0f)

            GLES20.glUniformMatrix4fv(rMatrixLocation, 1, false, rotationMatrix, 0)
            // The surface size is sent as floats, and as -1 if setSize has not run yet.
            GLES20.glUniform1f(
                GLES20.glGetUniformLocation(programId, "mWorldWidth"),
                worldWidth.toFloat()
            )
            GLES20.glUniform1f(
                GLES20.glGetUniformLocation(programId, "mWorldHeight"),
                worldHeight.toFloat()
            )
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mContrastP"), 0f)
            // Since jzEnabled is true, mJZP receives 0.2; the other adjustment strengths below are
            // 0.
            if (jzEnabled) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mJZP"), 0.2f)
            } else {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mJZP"), 0f)
            }
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mRHP"), 0f) // 肤色
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mLDP"), 0f) // 锐化
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mBHDP"), 0f) // 白皙度
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "mSWP"), 0f) // 美肤
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "progress"), progress) // 转场进度

            // Sent only when fromBitmap is set; otherwise the program keeps the values from the
            // last draw that had one.
            fromBitmap?.let {
                // 转场 图片宽高
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "from_width"), it.width.toFloat())
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "from_height"), it.height.toFloat())
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "t_type"), tType)

            // 实现透明底
            GLES20.glEnable(GLES20.GL_BLEND)
            // Standard alpha blending, so pixels the shader makes transparent let the
            // framebuffer's existing contents show through.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

            // Four vertices drawn as a triangle strip make the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        }
    }

    /**
     * Stores the name only; the texture's contents are replaced from the bitmap on each draw.
     */
    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    /**
     * Changes the matrix only if called before the draw that builds it, though both values are
     * still sent as mWorldWidth and mWorldHeight on every draw.
     */
    override fun setSize(width: Int, height: Int) {
        worldWidth = width
        worldHeight = height
    }

    // 美型
    var slimWaist = 0

    /**
     * Read on every draw into the sw1_* and sw2_* uniforms, alongside slimWaist as isSlimWaist.
     */
    var sw1StartX = 0f
    var sw1StartY = 0f
    var sw1Width = 0f
    var sw1Height = 0f
    var sw1Level = 0f
    var sw2StartX = 0f
    var sw2StartY = 0f
    var sw2Width = 0f
    var sw2Height = 0f
    var sw2Level = 0f
}
