/*
 * Renders an external OES frame in one shader pass that also applies up to two lookup-table
 * textures from lutResources plus many scalar settings held in public fields. setTextureId creates
 * the SurfaceTexture that feeds the frame and resets the program, so the next draw rebuilds it.
 * draw first builds, once, a projection that fits the frame's aspect ratio inside the view, then
 * compiles the program if needed, uploads the lookup tables, binds the frame to unit 1, pushes
 * every field as a uniform and draws a blended quad. Callers change fields between draws, and draw
 * reads whatever values they hold at that moment.
 */
package app.filter

import com.xk.doutuan.App.Companion.getAppContext
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import app.media.ResourceBitmapLoader
import app.render.GlFilter
import com.xk.doutuan.dramamaster.R
import com.xk.doutuan.dramamaster.entity.GLLutRes
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class SlimBeautyRenderer : GlFilter {

    /**
     * Delegates with rotation 0, which selects the unrotated texture mapping.
     */
    constructor() : this(0)

    /**
     * With no primary constructor, Kotlin runs all property initializers before this body, so
     * textureMatrix, aspectX and the other fields already hold their initial values here.
     */
    constructor(rotation: Int) {
        var vertexData = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f);
        // Rotation picks which texture corner each vertex samples; any value other than 90, 180 or
        // 270 falls to the unrotated case. With 90 the bottom-left vertex samples (1,1) and the
        // top-right samples (0,0).
        var textureVertexData = when (rotation) {
            90 -> floatArrayOf(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f)
            180 -> floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f)
            270 -> floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)
            else -> floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        }

        // Sized from the array: 8 floats x 4 bytes = 32 bytes, in native order for GL.
        vertexBuffer = ByteBuffer.allocateDirect(4 * vertexData.size).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(vertexData)
        vertexBuffer.position(0)

        textureBuffer = ByteBuffer.allocateDirect(4 * textureVertexData.size).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(textureVertexData)
        textureBuffer.position(0)

        //初始化
        textureMatrix[0] = 1f
        // Setting the diagonal of the zero-filled array makes textureMatrix the identity, which
        // draw uploads as rMatrix.
        textureMatrix[5] = 1f
        textureMatrix[10] = 1f
        textureMatrix[15] = 1f

        // Both start at 1, a square ortho box; the projection step in draw enlarges one of them to
        // fit the aspect ratios.
        aspectX = 1f
        aspectY = 1f
    }

    /**
     * Set by setSize; while either is -1 the projection is not built.
     */
    var viewWidth = -1
    var viewHeight = -1

    /**
     * Assigned by the caller; the projection also waits for these to leave -1.
     */
    var frameWidth = -1
    var frameHeight = -1

    /**
     * -1 makes draw return before touching GL.
     */
    var oesTextureId = -1
    /**
     * -1 means the program must be built; setTextureId sets it back to -1.
     */
    var program = -1
    var matrixLocation = -1
    var rMatrixLocation = -1
    var positionLocation = -1
    var coordinateLocation = -1
    var textureLocation = -1
    var vertexBuffer: FloatBuffer
    var textureBuffer: FloatBuffer
    /**
     * Stays null until all four sizes are known; once built it is kept, so later size changes do
     * not rebuild it, and while null no uMatrix is uploaded.
     */
    var mvpMatrix: FloatArray? = null
    /**
     * Uploaded as mScale on every draw.
     */
    var scale = 1f

    var angle = 0f
    /**
     * Sent as beautyProportion, with openBeauty sent as the int uniform isOpenBeauty.
     */
    var beautyProportion = 0.5f
    var beautyProportionLocation = -1
    var beautyOpenLocation = -1
    var openBeauty = 0
    /**
     * Ints rather than Booleans because draw sends them with glUniform1i as isSlimBody, isSlimLeg
     * and isSlimWaist.
     */
    var slimBodyEnabled: Int = 0
    var slimLegEnabled: Int = 0
    var slimWaistEnabled: Int = 0

    /**
     * Each sb1 and sb2 field goes to the uniform of the same group with its suffix in lowercase,
     * e.g. sb1StartX to sb1_startx.
     */
    var sb1StartX = 0f
    var sb1StartY = 0f
    var sb1Width = 0f
    var sb1Height = 0f
    var sb1Level = 0f
    var sb2StartX = 0f
    var sb2StartY = 0f
    var sb2Width = 0f
    var sb2Height = 0f
    var sb2Level = 0f
    /**
     * Uploaded as sb_dim_level.
     */
    var sbDimLevel = 0f

    /**
     * The sl groups carry only a start y, a height and a level, with no x or width.
     */
    var sl1StartY = 0f
    var sl1Height = 0f
    var sl1Level = 0f
    var sl2StartY = 0f
    var sl2Height = 0f
    var sl2Level = 0f
    var sl3StartY = 0f
    var sl3Height = 0f
    var sl3Level = 0f
    var sl4StartY = 0f
    var sl4Height = 0f
    var sl4Level = 0f

    /**
     * The sw1 to sw4 groups each send start x, start y, width, height and level under the matching
     * sw uniform names.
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

    var sw3StartX = 0f
    var sw3StartY = 0f
    var sw3Width = 0f
    var sw3Height = 0f
    var sw3Level = 0f
    var sw4StartX = 0f
    var sw4StartY = 0f
    var sw4Width = 0f
    var sw4Height = 0f
    var sw4Level = 0f

    /**
     * Replaced and released by setTextureId; draw calls updateTexImage on it every frame.
     */
    var surfaceTexture: SurfaceTexture? = null
    /**
     * Invoked synchronously inside setTextureId with the new SurfaceTexture.
     */
    var surfaceTextureListener: ((SurfaceTexture) -> Unit)? = null

    override fun setTextureId(textureId: Int) {
        oesTextureId = textureId
        // Forcing a rebuild also regenerates lutTextureIds on the next draw.
        program = -1
        // Releases the previous SurfaceTexture before a new one takes its place; on the first call
        // it is null and nothing happens.
        surfaceTexture?.release()
        //创建一个输入的SurfaceTexture 关联的纹理
        val texture = SurfaceTexture(textureId)
        surfaceTexture = texture
        // The listener gets the new surface before this method returns.
        surfaceTextureListener?.invoke(texture)
    }

    override fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    override fun draw() {
        // Without a texture nothing is drawn, and the mvp and program steps are skipped too.
        if (oesTextureId == -1) {
            return
        }

        //正交投影矩阵
        if (mvpMatrix == null && frameWidth != -1 && frameHeight != -1 && viewWidth != -1 && viewHeight != -1) {
            // The ortho box keeps the quad's aspect equal to the frame's: the eye sits at z=5
            // looking at the origin with y up, and near 3, far 5 enclose the quad at z=0.
            mvpMatrix = FloatArray(16)
            val projFrameMatrix = FloatArray(16)
            val viewMatrix = FloatArray(16)

            // Width-over-height ratios; the larger ratio decides which axis of the box grows.
            val ratioFrame = frameWidth.toFloat() / frameHeight.toFloat()
            val ratioView = viewWidth.toFloat() / viewHeight.toFloat()

            if (viewWidth > viewHeight) {
                if (ratioFrame > ratioView) {
                    // Frame wider than view. Example: frame 1920x1080 (1.778) in view 1080x1920
                    // (0.5625) gives aspectY 3.16, so the quad fills the width and 1/3.16 of the
                    // height, about 608 px, keeping 1.778.
                    aspectY = ratioFrame / ratioView
                    Matrix.orthoM(projFrameMatrix, 0, -aspectX, aspectX, -aspectY, aspectY, 3f, 5f)
                } else {
                    // Frame narrower than view. Example: frame 1080x1920 (0.5625) in view
                    // 1080x1080 gives aspectX 1.778, so the quad fills the height and about 608 of
                    // 1080 px in width.
                    aspectX = ratioView / ratioFrame
                    Matrix.orthoM(projFrameMatrix, 0, -aspectX, aspectX, -aspectY, aspectY, 3f, 5f)
                }
            } else {
                if (ratioFrame > ratioView) {
                    aspectY = ratioFrame / ratioView
                    Matrix.orthoM(projFrameMatrix, 0, -aspectX, aspectX, -aspectY, aspectY, 3f, 5f)
                } else {
                    aspectX = ratioView / ratioFrame
                    Matrix.orthoM(projFrameMatrix, 0, -aspectX, aspectX, -aspectY, aspectY, 3f, 5f)
                }
            }
            //摄像机看的方向
            Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 5f, 0f, 0f, 0f, 0f, 1f, 0f)

            //矩阵 = 投影矩阵 *  视角矩阵
            Matrix.multiplyMM(mvpMatrix, 0, projFrameMatrix, 0, viewMatrix, 0)
        }

        //创建程序
        if (program == -1) {
            // Shader sources come from the application context's string resources, not from a
            // context passed in.
            val vertexShaderCode =
                getAppContext().getString(R.string.vertex_slim_beauty)
            val fragmentShaderCode =
                getAppContext().getString(R.string.factory_slim_fragment_fxaa_beauty)
            val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
            val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
            //创建GLSL程序
            program = GLES20.glCreateProgram()
            //添加顶点着色器、片段着色器
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            //链接程序
            GLES20.glLinkProgram(program)

            // Looked up once per program build; the other uniforms further down are looked up by
            // name on every draw.
            matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
            coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")

            // rMatrix receives textureMatrix, the identity built in the constructor.
            rMatrixLocation = GLES20.glGetUniformLocation(program, "rMatrix")

            beautyProportionLocation = GLES20.glGetUniformLocation(program, "beautyProportion")

            beautyOpenLocation = GLES20.glGetUniformLocation(program, "isOpenBeauty")

            //创建一组纹理
            lutTextureIds = IntArray(2)
            // Two names, one for each lookup-table slot; this is where lateinit lutTextureIds is
            // first assigned, and the loop below reads it only after this block has run.
            GLES20.glGenTextures(lutTextureIds.size, lutTextureIds, 0)
        }

        //使用程序
        GLES20.glUseProgram(program)

        // Entries are used by position: index 0 goes to texture unit 2 and sampler s_LutTexture1,
        // index 1 to unit 3 and s_LutTexture2.
        lutResources.forEachIndexed { index, lutRes ->
            try {
                // Any index above 0 selects unit 3, so only indexes 0 and 1 get units of their
                // own.
                when (index) {
                    0 -> {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                    }
                    else -> {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
                    }
                }

                // Only two texture names exist, so an entry at index 2 or later throws here, is
                // caught below and is skipped.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureIds[index])
                //glActiveTexture一定要放在glTexParameter之前
                //配置边缘过渡参数
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                //配置插值过滤参数
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR
                )
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_LINEAR
                )

                // The table is uploaded again on every draw; the buffer must hold filterWidth x
                // filterHeight x 4 bytes of RGBA data.
                GLES20.glTexImage2D(
                    GLES20.GL_TEXTURE_2D, 0,
                    GLES20.GL_RGBA, lutRes.filterWidth, lutRes.filterHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, lutRes.luaByteBuffer
                )

                val vs_LutTexture =
                    GLES20.glGetUniformLocation(program, "s_LutTexture${index + 1}")
                // Unit number is index + 2, matching the glActiveTexture choice above.
                GLES20.glUniform1i(vs_LutTexture, index + 2)
            } catch (e: Exception) {
                // A failing entry is logged and the loop goes on with the next one, so one bad
                // table does not stop the frame.
                e.printStackTrace()
            }
        }

        //激活
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        //绑定外部纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)
        //设置过滤模式 属性设置需放在激活和绑定之后。
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        GLES20.glTexParameterf(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )

        //设置默认的纹理单元
        GLES20.glUniform1i(textureLocation, 1)
        //更新纹理:将纹理图像更新为纹理对象中的最新帧。调用此方法时，纹理必须绑定到当前上下文的OpenGL ES纹理对象。
        surfaceTexture?.updateTexImage()

        //顶点矩阵
        GLES20.glEnableVertexAttribArray(positionLocation)
        //纹理矩阵
        GLES20.glEnableVertexAttribArray(coordinateLocation)

        //矩阵总控制: 顶点和纹理的关系
        mvpMatrix?.let { GLES20.glUniformMatrix4fv(matrixLocation, 1, false, it, 0) }
        vertexBuffer.position()
        //为顶点属性赋值
        GLES20.glVertexAttribPointer(
            positionLocation,
            2, GLES20.GL_FLOAT, false, 0, vertexBuffer
        )
        // Rewind so GL reads the texture coordinates from the first float.
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
            coordinateLocation,
            2, GLES20.GL_FLOAT, false, 0, textureBuffer
        )

        // These two use locations cached at link time.
        GLES20.glUniform1f(beautyProportionLocation, beautyProportion)
        GLES20.glUniform1i(beautyOpenLocation, openBeauty)

        //美化--图片尺寸：渲染view尺寸
        val mWorldWidthLocation = GLES20.glGetUniformLocation(program, "mWorldWidth")
        // Looked up by name each frame; a name absent from the shader gives -1, and glUniform
        // ignores -1.
        GLES20.glUniform1f(mWorldWidthLocation, viewWidth.toFloat())
        val mWorldHeightLocation = GLES20.glGetUniformLocation(program, "mWorldHeight")
        GLES20.glUniform1f(mWorldHeightLocation, viewHeight.toFloat())
        val heightLocation = GLES20.glGetUniformLocation(program, "height")
        GLES20.glUniform1f(heightLocation, frameHeight.toFloat())
        val widthLocation = GLES20.glGetUniformLocation(program, "width")
        GLES20.glUniform1f(widthLocation, frameWidth.toFloat())

        //缩放
        val scaleLocation = GLES20.glGetUniformLocation(program, "mScale")
        // scale starts at 1.
        GLES20.glUniform1f(scaleLocation, scale)

        // Both strengths are cleared every frame. A slot with no table in lutResources is then drawn
        // at strength 0 instead of keeping an old value.
        GLES20.glUniform1f(
            GLES20.glGetUniformLocation(
                program,
                "lutProportion1"
            ), 0.0f
        )
        GLES20.glUniform1f(
            GLES20.glGetUniformLocation(
                program,
                "lutProportion2"
            ), 0.0f
        )

        // Writes alpha into lutProportion1 for index 0 and lutProportion2 for index 1; an empty
        // list leaves both at the 0 set just above.
        lutResources.forEachIndexed { index, lutRes ->
            GLES20.glUniform1f(
                GLES20.glGetUniformLocation(
                    program,
                    "lutProportion${index + 1}"
                ), lutRes.alpha
            )
        }
        //瘦身
        val isSlimBodyLocation = GLES20.glGetUniformLocation(program, "isSlimBody")
        // Each group's enable flag goes out with glUniform1i right before that group's float
        // settings.
        GLES20.glUniform1i(isSlimBodyLocation, slimBodyEnabled)

        //mSB1;
        val sb1_startxLocation = GLES20.glGetUniformLocation(program, "sb1_startx")
        // Order of these uploads does not matter: they only set uniform values before
        // glDrawArrays.
        GLES20.glUniform1f(sb1_startxLocation, sb1StartX)
        val sb1_startyLocation = GLES20.glGetUniformLocation(program, "sb1_starty")
        GLES20.glUniform1f(sb1_startyLocation, sb1StartY)
        val sb1_widthLocation = GLES20.glGetUniformLocation(program, "sb1_width")
        GLES20.glUniform1f(sb1_widthLocation, sb1Width)
        val sb1_heightLocation = GLES20.glGetUniformLocation(program, "sb1_height")
        GLES20.glUniform1f(sb1_heightLocation, sb1Height)
        val sb1_levelLocation = GLES20.glGetUniformLocation(program, "sb1_level")
        GLES20.glUniform1f(sb1_levelLocation, sb1Level)

        //mSB2;
        val sb2_startxLocation = GLES20.glGetUniformLocation(program, "sb2_startx")
        GLES20.glUniform1f(sb2_startxLocation, sb2StartX)
        val sb2_startyLocation = GLES20.glGetUniformLocation(program, "sb2_starty")
        GLES20.glUniform1f(sb2_startyLocation, sb2StartY)
        val sb2_widthLocation = GLES20.glGetUniformLocation(program, "sb2_width")
        GLES20.glUniform1f(sb2_widthLocation, sb2Width)
        val sb2_heightLocation = GLES20.glGetUniformLocation(program, "sb2_height")
        GLES20.glUniform1f(sb2_heightLocation, sb2Height)
        val sb2_levelLocation = GLES20.glGetUniformLocation(program, "sb2_level")
        GLES20.glUniform1f(sb2_levelLocation, sb2Level)

        //mSBDIM;
        val sb_dim_levelLocation = GLES20.glGetUniformLocation(program, "sb_dim_level")
        // Sent once, not per region, after both sb groups.
        GLES20.glUniform1f(sb_dim_levelLocation, sbDimLevel)

        val isSlimLegLocation = GLES20.glGetUniformLocation(program, "isSlimLeg")
        // isSlimLeg governs the sl1 to sl4 bands that follow.
        GLES20.glUniform1i(isSlimLegLocation, slimLegEnabled)
        //mSL1;
        val sl1_startyLocation = GLES20.glGetUniformLocation(program, "sl1_starty")
        // Values are sent as stored; the draw code neither scales nor checks them.
        GLES20.glUniform1f(sl1_startyLocation, sl1StartY)
        val sl1_heightLocation = GLES20.glGetUniformLocation(program, "sl1_height")
        GLES20.glUniform1f(sl1_heightLocation, sl1Height)
        val sl1_levelLocation = GLES20.glGetUniformLocation(program, "sl1_level")
        GLES20.glUniform1f(sl1_levelLocation, sl1Level)
        //mSL2;
        val sl2_startyLocation = GLES20.glGetUniformLocation(program, "sl2_starty")
        GLES20.glUniform1f(sl2_startyLocation, sl2StartY)
        val sl2_heightLocation = GLES20.glGetUniformLocation(program, "sl2_height")
        GLES20.glUniform1f(sl2_heightLocation, sl2Height)
        val sl2_levelLocation = GLES20.glGetUniformLocation(program, "sl2_level")
        GLES20.glUniform1f(sl2_levelLocation, sl2Level)
        //mSL3;
        val sl3_startyLocation = GLES20.glGetUniformLocation(program, "sl3_starty")
        GLES20.glUniform1f(sl3_startyLocation, sl3StartY)
        val sl3_heightLocation = GLES20.glGetUniformLocation(program, "sl3_height")
        GLES20.glUniform1f(sl3_heightLocation, sl3Height)
        val sl3_levelLocation = GLES20.glGetUniformLocation(program, "sl3_level")
        GLES20.glUniform1f(sl3_levelLocation, sl3Level)

        val sl4_startyLocation = GLES20.glGetUniformLocation(program, "sl4_starty")
        // The fourth leg band is the custom one.
        GLES20.glUniform1f(sl4_startyLocation, sl4StartY)
        val sl4_heightLocation = GLES20.glGetUniformLocation(program, "sl4_height")
        GLES20.glUniform1f(sl4_heightLocation, sl4Height)
        val sl4_levelLocation = GLES20.glGetUniformLocation(program, "sl4_level")
        GLES20.glUniform1f(sl4_levelLocation, sl4Level)

        //mSW1;
        val isSlimWaistLocation = GLES20.glGetUniformLocation(program, "isSlimWaist")
        // isSlimWaist goes out together with the sw1 group's values.
        GLES20.glUniform1i(isSlimWaistLocation, slimWaistEnabled)
        val sw1_startxLocation = GLES20.glGetUniformLocation(program, "sw1_startx")
        GLES20.glUniform1f(sw1_startxLocation, sw1StartX)
        val sw1_startyLocation = GLES20.glGetUniformLocation(program, "sw1_starty")
        GLES20.glUniform1f(sw1_startyLocation, sw1StartY)
        val sw1_widthLocation = GLES20.glGetUniformLocation(program, "sw1_width")
        GLES20.glUniform1f(sw1_widthLocation, sw1Width)
        val sw1_heightLocation = GLES20.glGetUniformLocation(program, "sw1_height")
        GLES20.glUniform1f(sw1_heightLocation, sw1Height)
        val sw1_levelLocation = GLES20.glGetUniformLocation(program, "sw1_level")
        GLES20.glUniform1f(sw1_levelLocation, sw1Level)
        //mSW2;
        val sw2_startxLocation = GLES20.glGetUniformLocation(program, "sw2_startx")
        GLES20.glUniform1f(sw2_startxLocation, sw2StartX)
        val sw2_startyLocation = GLES20.glGetUniformLocation(program, "sw2_starty")
        GLES20.glUniform1f(sw2_startyLocation, sw2StartY)
        val sw2_widthLocation = GLES20.glGetUniformLocation(program, "sw2_width")
        GLES20.glUniform1f(sw2_widthLocation, sw2Width)
        val sw2_heightLocation = GLES20.glGetUniformLocation(program, "sw2_height")
        GLES20.glUniform1f(sw2_heightLocation, sw2Height)
        val sw2_levelLocation = GLES20.glGetUniformLocation(program, "sw2_level")
        GLES20.glUniform1f(sw2_levelLocation, sw2Level)

        //mSW3;
        val sw3_startxLocation = GLES20.glGetUniformLocation(program, "sw3_startx")
        GLES20.glUniform1f(sw3_startxLocation, sw3StartX)
        val sw3_startyLocation = GLES20.glGetUniformLocation(program, "sw3_starty")
        GLES20.glUniform1f(sw3_startyLocation, sw3StartY)
        val sw3_widthLocation = GLES20.glGetUniformLocation(program, "sw3_width")
        GLES20.glUniform1f(sw3_widthLocation, sw3Width)
        val sw3_heightLocation = GLES20.glGetUniformLocation(program, "sw3_height")
        GLES20.glUniform1f(sw3_heightLocation, sw3Height)
        val sw3_levelLocation = GLES20.glGetUniformLocation(program, "sw3_level")
        GLES20.glUniform1f(sw3_levelLocation, sw3Level)

        //mSW4;
        val sw4_startxLocation = GLES20.glGetUniformLocation(program, "sw4_startx")
        GLES20.glUniform1f(sw4_startxLocation, sw4StartX)
        val sw4_startyLocation = GLES20.glGetUniformLocation(program, "sw4_starty")
        GLES20.glUniform1f(sw4_startyLocation, sw4StartY)
        val sw4_widthLocation = GLES20.glGetUniformLocation(program, "sw4_width")
        GLES20.glUniform1f(sw4_widthLocation, sw4Width)
        val sw4_heightLocation = GLES20.glGetUniformLocation(program, "sw4_height")
        GLES20.glUniform1f(sw4_heightLocation, sw4Height)
        val sw4_levelLocation = GLES20.glGetUniformLocation(program, "sw4_level")
        GLES20.glUniform1f(sw4_levelLocation, sw4Level)

        //angle
        val angleLocation = GLES20.glGetUniformLocation(program, "angle")
        // angle starts at 0 and only the caller changes it.
        GLES20.glUniform1f(angleLocation, angle)

        //外部纹理 rMatrix
        GLES20.glUniformMatrix4fv(rMatrixLocation, 1, false, textureMatrix, 0)

        //mContrastP
        val mContrastPLocation = GLES20.glGetUniformLocation(program, "mContrastP")
        // contrastProportion starts at 0.
        GLES20.glUniform1f(mContrastPLocation, contrastProportion)

        //mJZP; 0.2
        val mJZPLocation = GLES20.glGetUniformLocation(program, "mJZP")
        // Fixed strength of 0.2 when enabled, the same values jzProportion returns.
        if (jzEnabled) {
            GLES20.glUniform1f(mJZPLocation, 0.2f)
        } else {
            GLES20.glUniform1f(mJZPLocation, 0.0f)
        }

        //mRHP;
        val mRHPLocation = GLES20.glGetUniformLocation(program, "mRHP")
        // The rh, ld, bhd and sw proportions all start at 0 and are sent unchanged.
        GLES20.glUniform1f(mRHPLocation, rhProportion)

        //mLDP;
        val mLDPLocation = GLES20.glGetUniformLocation(program, "mLDP")
        GLES20.glUniform1f(mLDPLocation, ldProportion)

        //mBHDP;
        val mBHDPLocation = GLES20.glGetUniformLocation(program, "mBHDP")
        GLES20.glUniform1f(mBHDPLocation, bhdProportion)
        //mSWP;
        val mSWPLocation = GLES20.glGetUniformLocation(program, "mSWP")
        GLES20.glUniform1f(mSWPLocation, swProportion)

        // Standard source-alpha blending over whatever the framebuffer already holds.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        //绘制:从第0个点开始，以三角形带绘制4个顶点
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        //解绑
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }


    /**
     * Fields rather than locals: the projection step changes one of them and they keep that value,
     * since the projection is built only once.
     */
    var aspectX = 1f
    var aspectY = 1f

    //旋转矩阵
    var textureMatrix = FloatArray(16)

    /**
     * Filled by the caller; only indexes 0 and 1 can be drawn, and an entry's alpha sets its
     * strength.
     */
    val lutResources = arrayListOf<GLLutRes>()
    val bitmapLoader = ResourceBitmapLoader()

    /**
     * Left unassigned until the first program build in draw.
     */
    lateinit var lutTextureIds: IntArray

    /**
     * Uploaded as mContrastP.
     */
    var contrastProportion = 0f

    /**
     * Uploaded as mRHP, mLDP, mBHDP and mSWP respectively.
     */
    var rhProportion = 0f
    var ldProportion = 0f
    var bhdProportion = 0f
    var swProportion = 0f
    /**
     * true by default, so mJZP gets 0.2 unless the caller turns it off.
     */
    var jzEnabled = true
    /**
     * Derives the same 0.2 or 0 that draw sends as mJZP.
     */
    val jzProportion get() = if (jzEnabled) 0.2f else 0f

    /** Vignette strength (暗角); CornerSeekRenderer draws it. */
    var ajProportion = 0f

}
