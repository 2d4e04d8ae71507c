/*
 * Draws a full-screen quad that samples an external OES texture fed through a SurfaceTexture. It
 * can also mix in a LUT image and a transition bitmap, and it copies many public effect parameters
 * into shader uniforms. The constructor picks texture coordinates for the rotation and crops them
 * to the offset..offset+extent band. setTextureId wraps the producer texture and notifies
 * surfaceTextureListener, and setSize supplies the world size used for aspect fitting. The first
 * draw that has a texture links the program, and mvpMatrix is built once all sizes are known;
 * every draw then latches a frame, binds units 0 to 2, sets uniforms and draws.
 */
package app.render

import com.xk.doutuan.App
import utils.ViewUtils
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import app.core.ImageUtils
import com.cj.common.log.CJLog
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * offset and extent pick the band of the source texture shown along the axis that ends up vertical
 * on screen, in 0..1 texture units. rotation is matched against 90, 180 and 270, and any other
 * value means unrotated. A non-null bitmap is read as the LUT image.
 */
class FilterRenderer2(offset: Float, extent: Float, rotation: Int, bitmap: Bitmap?) : GlFilter {

    /**
     * With offset 0 and extent 1, the unrotated coordinates below are written back with the same
     * values, so the whole texture shows unrotated and without a LUT.
     */
    constructor() : this(0f, 1f, 0, null)


    /**
     * The sl1, sw1, sw2 and sb1 groups and sbDimLevel are read here only by draw, which copies
     * each one unchanged into the uniform with the matching snake_case name on every frame.
     */
    var sl1StartY = 0.0f
    var sl1Height = 0.0f
    var sl1Level = 0.0f

    /**
     * Sent as the integer uniform isSlimWaist, alongside the sw1 and sw2 floats.
     */
    var slimWaist = 0

    var sw1StartX = 0.0f
    var sw1StartY = 0.0f
    var sw1Width = 0.0f
    var sw1Height = 0.0f
    var sw1Level = 0.0f

    var sw2StartX = 0.0f
    var sw2StartY = 0.0f
    var sw2Width = 0.0f
    var sw2Height = 0.0f
    var sw2Level = 0.0f

    /**
     * Sent as the integer uniform isSlimBody, alongside the sb1 floats and sbDimLevel.
     */
    var slimBody = 0

    var sb1StartX = 0.0f
    var sb1StartY = 0.0f
    var sb1Width = 0.0f
    var sb1Height = 0.0f
    var sb1Level = 0.0f
    var sbDimLevel = 0.0f

    /**
     * Direct, native-order buffers are used because the GLES20 Java binding reads client-side
     * vertex arrays straight from native memory.
     */
    private var vertexBuffer: FloatBuffer
    private var textureBuffer: FloatBuffer

    /**
     * Built by draw from the projection and look-at matrices and left alone while non-null;
     * assigning null makes the next draw rebuild it from the current sizes and mirrored flag.
     */
    var mvpMatrix: FloatArray? = null

    /**
     * init sets this to the identity, and draw uploads it as rMatrix on every frame, so a
     * replacement array takes effect on the next draw.
     */
    var rotationMatrix: FloatArray = FloatArray(16)

    var num = 1f


    /**
     * It must already be true on the draw that builds the program, because the LUT texture name is
     * generated only there; draw also passes it to the shader as isOpenFilter.
     */
    var hasLut = false

    var mirrored = false
    var angle = 0f

    /**
     * LUT
     */
    private var extRgbaTextureIds: IntArray? = null

    /**
     * Sent every frame as beautyProportion; openBeauty goes with it as the integer isOpenBeauty.
     */
    var beautyProportion = 0.5f

    /**
     * 美颜
     */
    var openBeauty = 0

    /**
     * 转场
     */
    var fromBitmap: Bitmap? = null

    // 转场进度
    var progress = 1f

    // 转场类型
    var type = 1

    /**
     * draw assigns a fresh array here and fills it with orthoM only while building mvpMatrix.
     */
    var projectionMatrix: FloatArray = FloatArray(16)


    /**
     * Two floats per vertex in strip order (bottom-left, bottom-right, top-left, top-right), so
     * four vertices give two triangles covering clip space.
     */
    private val CUBE = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f)

    /**
     * Paired with CUBE vertex by vertex: the bottom vertices sample v = 1 and the top ones v = 0.
     * Each instance owns its own arrays, so init can overwrite entries of the chosen one without
     * touching other renderers.
     */
    private val TEXTURE_NO_ROTATION = floatArrayOf(0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f)

    /**
     * The rotated sets cycle the corners: the bottom-left vertex samples (1, 1) for 90, (1, 0) for
     * 180 and (0, 0) for 270.
     */
    private val TEXTURE_ROTATED_90 = floatArrayOf(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f)
    private val TEXTURE_ROTATED_180 = floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
    private val TEXTURE_ROTATED_270 = floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f)


    /**
     * World size from setSize, used for aspect fitting and sent as uniforms; -1 means not yet
     * known and blocks building mvpMatrix.
     */
    private var bWorldWidth = -1
    private var worldHeight = -1
    /**
     * View size is assigned directly by callers, not by setSize; width and height, along with the
     * world size, must differ from -1 before mvpMatrix can be built.
     */
    var width = -1
    var height = -1
    /**
     * Dimensions of the LUT bitmap, used for every glTexImage2D upload of lutBuffer.
     */
    private var bitmapWidth = -1
    private var bitmapHeight = -1


    /**
     * Half-extents of the orthographic box; building mvpMatrix raises one of them above 1 to
     * letterbox the quad and leaves the other at its current value.
     */
    var scaleX = 1.0f
    var scaleY = 1.0f

    /**
     * Pixels of the LUT bitmap, rewound in init; each upload reads bitmapWidth * bitmapHeight * 4
     * bytes as GL_RGBA unsigned bytes, so the buffer must hold at least that many.
     */
    private var lutBuffer: ByteBuffer? = null

    /**
     * 纹理ID
     */
    private var textureId = -1
    private var bitmapTextureId = -1
    private var bTextureLocation = -1
    /**
     * Wraps textureId so a producer can render frames into it; draw calls updateTexImage to take
     * the latest frame.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Called from setTextureId with the new SurfaceTexture; it must be assigned before that call
     * to be notified.
     */
    var surfaceTextureListener: ((SurfaceTexture) -> Unit)? = null

    /**
     * -1 until the first draw that has a texture links the program; the cached locations below are
     * looked up at that time.
     */
    private var program = -1


    private var uMatrixLocation = -1

    private var rMatrixLocation = -1
    private var aPositionLocation = -1
    private var aCoordinateLocation = -1
    private var uTextureLocation = -1
    private var isOpenFilterLocation = -1
    private var lutTextureLocation = -1


    /**
     * Sent every frame as mRHP, mLDP, mBHDP and mSWP; shaderX goes to the integer uniform x.
     */
    var rhp = 0.0f
    var ldp = 0.0f
    var bhdp = 0.0f
    var swp = 0.0f
    var shaderX = 0

    init {

        // Picks the corner layout for the rotation; the entries along the displayed vertical axis
        // are then overwritten with the cropped band.
        val textureCords = when (rotation) {
            180 -> {
                TEXTURE_ROTATED_180
            }
            270 -> {
                TEXTURE_ROTATED_270
            }
            90 -> {
                TEXTURE_ROTATED_90
            }
            else -> {
                TEXTURE_NO_ROTATION
            }
        }



        vertexBuffer = ByteBuffer.allocateDirect(CUBE.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(CUBE)
            position(0)
        }

        textureBuffer = ByteBuffer.allocateDirect(textureCords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        // Example with rotation 0, offset 0.25 and extent 0.5: the bottom vertices get v = 0.75
        // and the top ones v = 0.25, so only the middle half of the texture height fills the quad.
        // For 90 and 270 the band lies on u, and 180 and 270 measure it from the other end as 1
        // minus the value.
        when (rotation) {
            180 -> {
                textureCords[1] = 1f - (extent + offset)
                textureCords[3] = 1f - (extent + offset)
                textureCords[5] = 1f - offset
                textureCords[7] = 1f - offset
            }
            270 -> {
                textureCords[0] = 1f - (extent + offset)
                textureCords[2] = 1f - (extent + offset)
                textureCords[4] = 1f - offset
                textureCords[6] = 1f - offset
            }
            90 -> {
                textureCords[0] = (extent + offset)
                textureCords[2] = (extent + offset)
                textureCords[4] = offset
                textureCords[6] = offset
            }
            else -> {
                textureCords[1] = (extent + offset)
                textureCords[3] = (extent + offset)
                textureCords[5] = offset
                textureCords[7] = offset
            }
        }
        // Rewound after put so glVertexAttribPointer starts at the first coordinate.
        textureBuffer.put(textureCords).position(0)




        // Identity: entries 0, 5, 10 and 15 are the diagonal of a column-major 4x4 matrix.
        rotationMatrix = FloatArray(16)

        rotationMatrix[0] = 1.0f
        rotationMatrix[5] = 1.0f
        rotationMatrix[10] = 1.0f
        rotationMatrix[15] = 1.0f

        // The LUT is copied into lutBuffer once here; draw re-uploads from that buffer, and the
        // Bitmap itself is not stored.
        if (bitmap != null) {
            bitmapWidth = bitmap.width;
            bitmapHeight = bitmap.height;
            lutBuffer = ImageUtils.bitmapToBuffer(bitmap)
            lutBuffer?.position(0)

            // If the bitmap has no pixels or the conversion gave no buffer, hasLut stays false and
            // draw skips the LUT entirely.
            if (bitmapWidth > 0 && bitmapHeight > 0 && lutBuffer != null) {
                hasLut = true
            } else {
                CJLog.d("luaBuffer is null ")
            }
        }


        scaleX = 1f
        scaleY = 1f
    }


    /**
     * Does nothing until setTextureId has supplied a texture. It must run on the thread that owns
     * the current GL context, because it issues GL calls and updateTexImage.
     */
    override fun draw() {

        if (textureId != -1) {


            // Example: a 1080x1920 view (ratio 0.5625) over a 1280x720 world (ratio2 about 1.778)
            // gives ratio < ratio2, so scaleX = 1.778 / 0.5625, about 3.16. The -1..1 quad then
            // fills about a third of the view width, centred. A view with a larger ratio than the
            // world raises scaleY instead.
            if (mvpMatrix == null && width != -1 && height != -1 && bWorldWidth != -1 && worldHeight != -1) {
                mvpMatrix = FloatArray(16)
                projectionMatrix = FloatArray(16)
                val ratio = width.toFloat() / height.toFloat()
                val ratio2 = bWorldWidth.toFloat() / worldHeight.toFloat()

                if (bWorldWidth > worldHeight) {
                    if (ratio > ratio2) {
                        this.scaleY = ratio / ratio2;
                        Matrix.orthoM(this.projectionMatrix, 0, -this.scaleX, this.scaleX,
                                -this.scaleY, this.scaleY, 3f, 5f);
                    } else {
                        this.scaleX = ratio2 / ratio;
                        Matrix.orthoM(this.projectionMatrix, 0, -this.scaleX, this.scaleX,
                                -this.scaleY, this.scaleY, 3f, 5f);

                    }
                } else {
                    if (ratio > ratio2) {
                        this.scaleY = ratio / ratio2;
                        Matrix.orthoM(this.projectionMatrix, 0, -this.scaleX, this.scaleX,
                                -this.scaleY, this.scaleY, 3f, 5f);
                    } else {
                        this.scaleX = ratio2 / ratio;
                        Matrix.orthoM(this.projectionMatrix, 0, -this.scaleX, this.scaleX,
                                -this.scaleY, this.scaleY, 3f, 5f);
                    }
                }
                val modelMatrix: FloatArray = FloatArray(16)
                // Putting the eye at z = -5 views the quad from behind, which flips x. This is
                // only read while mvpMatrix is first built, so changing mirrored later has no
                // effect.
                Matrix.setLookAtM(modelMatrix, 0, 0f, 0f, if (mirrored) -5f else 5f, 0f, 0f, 0f, 0f, 1f, 0f)
                // mvp = projection * view. The quad at z = 0 lies 5 units from the eye, exactly at
                // the far bound of the 3..5 depth range passed to orthoM.
                Matrix.multiplyMM(mvpMatrix!!, 0, projectionMatrix, 0, modelMatrix, 0);


            }





            // Shader sources are read from raw resources and compiled by loadShader, then attached
            // and linked into one program that is reused on every later draw.
            if (program == -1) {
                val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, ViewUtils.readRawResource(App.getAppContext(), 2131820590))

                val fragShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, ViewUtils.readRawResource(App.getAppContext(), 2131820589))

                program = GLES20.glCreateProgram()
                GLES20.glAttachShader(program, vertexShader)
                GLES20.glAttachShader(program, fragShader)
                GLES20.glLinkProgram(program)

                uMatrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
                aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition")
                uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture")
                aCoordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")
                rMatrixLocation = GLES20.glGetUniformLocation(program, "rMatrix")
                GLES20.glGetAttribLocation(program, "alpha")
                isOpenFilterLocation = GLES20.glGetUniformLocation(program, "isOpenFilter")


                // Only with a LUT does this look up the LUT sampler and create the single texture
                // name kept in extRgbaTextureIds.
                if (hasLut) {
                    //我们定义的LUT 强度
                    GLES20.glGetUniformLocation(program, "lutProportion")
                    lutTextureLocation = GLES20.glGetUniformLocation(program, "s_LutTexture")
                    extRgbaTextureIds = IntArray(1)
                    GLES20.glGenTextures(1, extRgbaTextureIds, 0)
                }
                bTextureLocation = GLES20.glGetUniformLocation(program, "bTexture")
            }

            GLES20.glUseProgram(program)

            // Unit 0 holds the LUT. The pixels are re-specified on every frame with linear
            // filtering and edge clamping, and s_LutTexture is pointed at unit 0. Any exception is
            // printed and the frame goes on.
            if (hasLut) {
                try {
                    //确定图层索引
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                    //只要是可绑定的，都需要使用glBindTexture函数绑定生成的纹理
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extRgbaTextureIds!![0])
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                            GLES20.GL_CLAMP_TO_EDGE.toFloat())
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                            GLES20.GL_CLAMP_TO_EDGE.toFloat())
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                            GLES20.GL_LINEAR)
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                            GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                            0,  //细节基本 默认0
                            GLES20.GL_RGBA,  //internalformat 纹理中颜色分量
                            bitmapWidth,  //与lut图片的宽度有关
                            bitmapHeight,  //与lut图片的高度有关
                            0,  //边框
                            GLES20.GL_RGBA,  //当前rgb数据格式
                            GLES20.GL_UNSIGNED_BYTE,  //每个颜色分量的数据类型
                            lutBuffer)

                    //将此纹理绑定到外部纹理上
                    GLES20.glUniform1i(lutTextureLocation, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Unit 1 holds the producer frame, which must be bound as GL_TEXTURE_EXTERNAL_OES.
            // External textures only accept nearest or linear filtering and clamp-to-edge
            // wrapping.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glUniform1i(uTextureLocation, 1)
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)


            // Clamp to edge keeps bitmaps of any size complete under GLES2; coordinates outside
            // 0..1 are clamped.
            if (fromBitmap != null) {
                // Unit 2 is left active, so the texImage2D call further down uploads into the
                // texture bound here; both blocks use the same fromBitmap test.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTextureId)
                GLES20.glUniform1i(bTextureLocation, 2)
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            }







            // Takes the newest producer frame into textureId; without this the quad keeps showing
            // the previous frame. The call is skipped while no SurfaceTexture exists.
            surfaceTexture?.updateTexImage()

            // The transition bitmap is re-uploaded every frame; a recycled bitmap is skipped
            // because its pixels are gone.
            if (fromBitmap != null && fromBitmap!!.isRecycled.not()) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fromBitmap, 0)
            }


            GLES20.glEnableVertexAttribArray(aPositionLocation)
            GLES20.glEnableVertexAttribArray(aCoordinateLocation)
            GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0)

            vertexBuffer.position()
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

            // Rewound every frame so the attribute pointer starts at the first texture coordinate.
            textureBuffer.position(0)
            GLES20.glVertexAttribPointer(aCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)


            // From here on, uniforms are looked up by name on every frame instead of being cached.
            // A name the shader does not declare yields -1, and GL ignores uniform calls at
            // location -1.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "num"), num)


            // Tells the shader whether unit 0 holds a LUT.
            GLES20.glUniform1i(isOpenFilterLocation, if (hasLut) 1 else 0)

            // World and view sizes are sent as floats, and each is still -1 until it has been set.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "worldWidth"), bWorldWidth.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "worldHeight"), worldHeight.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "height"), height.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "width"), width.toFloat())

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mRHP"), rhp)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mLDP"), ldp)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mBHDP"), bhdp)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mSWP"), swp)


            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "angle"), angle)
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "x"), shaderX)

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sl1_starty"), sl1StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sl1_height"), sl1Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sl1_level"), sl1Level)

            // slim waist

            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "isSlimWaist"), slimWaist)

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw1_startx"), sw1StartX)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw1_starty"), sw1StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw1_width"), sw1Width)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw1_height"), sw1Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw1_level"), sw1Level)

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw2_startx"), sw2StartX)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw2_starty"), sw2StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw2_width"), sw2Width)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw2_height"), sw2Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sw2_level"), sw2Level)


            // slim body

            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "isSlimBody"), slimBody)

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb1_startx"), sb1StartX)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb1_starty"), sb1StartY)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb1_width"), sb1Width)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb1_height"), sb1Height)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb1_level"), sb1Level)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sb_dim_level"), sbDimLevel)


            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "beautyProportion"), beautyProportion)
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "isOpenBeauty"), openBeauty)



            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "progress"), progress)

            // from_width and from_height are sent only while fromBitmap is set; otherwise the
            // program keeps whatever values it last received.
            if (fromBitmap != null) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "from_width"), fromBitmap!!.width.toFloat())
                GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "from_height"), fromBitmap!!.height.toFloat())
            }



            // type picks the transition through t_type, and progress was sent just above.
            val tType = GLES20.glGetUniformLocation(program, "t_type")
            GLES20.glUniform1i(tType, type)


            GLES20.glUniformMatrix4fv(rMatrixLocation, 1, false, rotationMatrix, 0)

            // Alpha-over blending, so fragments with alpha below 1 let earlier draws show through.
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

            // A four-vertex strip draws the two triangles of the quad. The unbind clears
            // GL_TEXTURE_2D on the active unit, which is unit 2 when fromBitmap is set and unit 1
            // otherwise.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }


    }

    /**
     * Stores the producer texture, wraps it in a new SurfaceTexture and passes that to
     * surfaceTextureListener, if set, so the producer can start rendering into it.
     */
    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
        surfaceTexture = SurfaceTexture(this.textureId)
        surfaceTextureListener?.invoke(surfaceTexture!!)
    }

    /**
     * Records only the world size; the view size lives in width and height, which callers set
     * directly.
     */
    override fun setSize(width: Int, height: Int) {
        this.bWorldWidth = width
        this.worldHeight = height
    }


}
