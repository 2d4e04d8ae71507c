/*
 * Draws a video frame from an external OES texture together with a 2D overlay texture through a
 * transition shader. An orthographic projection keeps the video's aspect ratio inside the view.
 * The constructor builds a fixed quad and a texture-coordinate table chosen from the rotation and
 * flip bits. setTextureId wraps the texture in a SurfaceTexture and setSize records the view size.
 * Once the texture id and all four sizes are known, the first draw builds the MVP matrix and
 * compiles the program. Every draw then latches the newest frame, re-uploads the overlay bitmap
 * and pushes the public transition fields as uniforms before drawing.
 */
package app.render

import com.xk.doutuan.R
import com.xk.doutuan.App.Companion.getAppContext
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import coroutines.ShaderUtils
import app.media.ResourceBitmapLoader
import com.xk.doutuan.dramamaster.entity.GLLutRes
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * rotation picks one of four texture tables (0, 90, 180 or 270; any other value behaves like 0).
 * In flip, bit 4 forces rotation 0 and bit 2 sets flipF to 1. With the default 7 both bits are
 * set, so rotation is ignored and the 0° table is used.
 */
class TransitionRenderer constructor(rotation: Int = 0, flip: Int = 7) : GlFilter {
    /**
     * All four sizes start at -1, which draw treats as unknown, and it skips building the
     * projection until every one is set.
     */
    var viewWidth = -1
    var viewHeight = -1
    var videoWidth = -1
    var videoHeight = -1

    /*纹理ID（View得到的）*/
    private var textureId = -1

    //（二维）纹理贴图的ID，用于生成特效图
    var overlayTextureId = -1
    /**
     * Sampler uniform for texture unit 1, which carries overlayTextureId.
     */
    private var bTextureLocation = -1  // 转场图

    /**
     * Created by setTextureId. draw calls updateTexImage on it each frame to latch the producer's
     * newest frame into textureId.
     */
    var surfaceTexture: SurfaceTexture? = null
    var frameListener: ((SurfaceTexture) -> Unit)? = null
    /*程序ID*/
    private var programId = -1
    //正交投影矩阵：OpenGL使用该矩阵将参考系设置为笛卡尔坐标系（右手系，z轴向屏幕外部为正）
    /*变换矩阵的id*/
    private var uMatrixLocation = -1

    /*正交投影的矩阵*/
    private var mvpMatrix: FloatArray? = null
    var rMatrixLocation = -1 // 图片旋转矩阵
    /**
     * Sent each frame as the uniform rMatrix. It starts as the identity and the caller may edit
     * it.
     */
    var rMatrix = FloatArray(16)

    private var aPositionLocation = -1
    private var aCoordinateLocation = -1

    /*片元着色器中的一个变量 2D图片*/
    private var uTextureLocation = -1

    /*顶点缓冲*/
    private lateinit var vertexBuffer: FloatBuffer
    /*纹理缓冲：纹理也就是某帧底板，相当于Android中的ImageView*/
    private lateinit var textureBuffer: FloatBuffer

    // 转场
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
    /**
     * When set and not recycled, it is uploaded into the overlay texture on every draw, and its
     * size is sent as from_width and from_height.
     */
    var bitmap: Bitmap? = null
    var progress = 1.0f
    var tType = 1
    var scaleX = 1f
    var scaleY = 1f
    var cameraFlip = false
    val lutList = ArrayList<GLLutRes>()
    /**
     * Sent as the uniform num on every draw.
     */
    private val lutNum = 1f

    init {
        //顶点坐标
        val vertexData = floatArrayOf(
                -scaleX, -scaleY,
                scaleX, -scaleY,
                -scaleX, scaleY,
                scaleX, scaleY
        )
        //定义三角形纹理坐标（纹理坐标在0-1之间，所有不用考虑宽，高）
        val flipF = if (flip and 2 != 0) 1f else 0f
        val isCancel = flip and 4 != 0
        val r = if (isCancel) 0 else rotation
        // Each table gives texture coordinates for the vertices (-1,-1), (1,-1), (-1,1), (1,1) in
        // that order. For 0, the bottom-left vertex samples (0,1), a vertical flip of the image.
        val textureData= when(r){
            0 -> floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
            )
            90 -> floatArrayOf( // 就是把上边的数据逆时针旋转90度
                1f, 1f,
                1f, 0f,
                0f, 1f,
                0f, 0f
            )
            180 -> floatArrayOf( // 同理 把上边的数据逆时针旋转180度
                1f, 0f,
                0f, 0f,
                1f, 1f,
                0f, 1f
            )
            270 -> floatArrayOf( // 同理 逆时针旋转270
                0f, 0f,
                0f, 1f,
                1f, 0f,
                1f, 1f
            )
            else->floatArrayOf(
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
            )
        }

        //申请底层空间:
        // 创建顶点坐标的存储空间
        vertexBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        // The quad is built while scaleX and scaleY are still 1, so it always spans -1..1. Later
        // changes to them in draw alter only the projection, not this buffer.
        vertexBuffer.put(vertexData)
        vertexBuffer.position(0)
        // 创建纹理坐标的存储空间
        textureBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        // With flipF = 1 each branch writes back values its table already holds. For 180 it sets V
        // to 1 − 1 = 0 on the first two vertices and 1 on the last two, matching
        // (1,0),(0,0),(1,1),(0,1).
        when(r){
            90->{
                textureData[0] = 0f+flipF
                textureData[2] = textureData[0]
                textureData[4] = 0f
                textureData[6] = 0f
            }
            180->{
                textureData[1] = 1f - (0f+flipF)
                textureData[3] = textureData[1]
                textureData[5] = 1f - (0f)
                textureData[7] = textureData[5]
            }
            270->{
                textureData[0] = 1f - (0f+flipF)
                textureData[2] = textureData[0]
                textureData[4] = 1f - (0f)
                textureData[6] = textureData[4]
            }
            else->{
                textureData[1] = 0f+flipF
                textureData[3] = textureData[1]
                textureData[5] = 0f
                textureData[7] = 0f
            }
        }
        textureBuffer.put(textureData)
        textureBuffer.position(0)
        // 初始化矩阵为一个单位矩阵
        rMatrix[0] = 1f
        rMatrix[5] = 1f
        rMatrix[10] = 1f
        rMatrix[15] = 1f

        val load = ResourceBitmapLoader()
    }

    override fun draw() {
        // Nothing is drawn while textureId is -1, that is, before setTextureId has run.
        if (textureId != -1) {
            // The projection is built only once. After mvpMatrix is assigned, later size changes
            // do not rebuild it.
            if (videoWidth != -1 && videoHeight != -1 && viewWidth != -1 && viewHeight != -1 && mvpMatrix == null) {
                mvpMatrix = FloatArray(16)
                val projectMatrix = FloatArray(16)
                // Widens the ortho box on one axis so the ±1 quad keeps the video's aspect. Video
                // 1920×1080 (1.778) in a 1080×1920 view (0.5625) gives scaleY = 3.16, so the quad
                // fills 1/3.16 of the height: about 607 px tall and 1080 px wide, again 1.778.
                val textureRatio = videoWidth / videoHeight.toFloat()
                val viewRatio = viewWidth / viewHeight.toFloat()
                if (viewWidth > viewHeight) {
                    if (textureRatio > viewRatio) {
                        scaleY = textureRatio / viewRatio
                        Matrix.orthoM(projectMatrix, 0, -scaleX, scaleX, -scaleY, scaleY, 3f, 5f)
                    } else {
                        scaleX = viewRatio / textureRatio
                        Matrix.orthoM(projectMatrix, 0, -scaleX, scaleX, -scaleY, scaleY, 3f, 5f)
                    }
                } else {
                    if (textureRatio > viewRatio) {
                        scaleY = textureRatio / viewRatio
                        Matrix.orthoM(projectMatrix, 0, -scaleX, scaleX, -scaleY, scaleY, 3f, 5f)
                    } else {
                        scaleX = viewRatio / textureRatio
                        Matrix.orthoM(projectMatrix, 0, -scaleX, scaleX, -scaleY, scaleY, 3f, 5f)
                    }
                }

                //摄像机位置 从（0,0,5）看向（0,0,0） 垂直向上的向量
                val viewMatrix = FloatArray(16)
                // The quad at z = 0 sits 5 units from the eye, at the far end of the 3..5 depth
                // range. With cameraFlip the eye moves to z = -5 and sees the quad from behind,
                // which mirrors it horizontally.
                val z=if(cameraFlip) -5f else 5f
                Matrix.setLookAtM(viewMatrix, 0,
                        0f, 0f, z,
                        0f, 0f, 0f,
                        0f, 1f, 0f)
                // mvp = projection × view, so the view transform is applied to vertices first.
                Matrix.multiplyMM(mvpMatrix, 0, projectMatrix, 0, viewMatrix, 0)
            }
            // Only the locations fetched here are cached. The remaining uniforms are looked up by
            // name on every draw.
            if (programId == -1) {
                //编译顶点着色程序、片元着色程序
                val vertexSouce = getAppContext().getString(R.string.cj_media_transition_vertex)
                val fragSouce = getAppContext().getString(R.string.cj_media_transition_frag)
                val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSouce)
                val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragSouce)
                //创建用于OpenGLES 绘制的程序
                programId = GLES20.glCreateProgram()
                GLES20.glAttachShader(programId, vertexShader)
                GLES20.glAttachShader(programId, fragmentShader)
                GLES20.glLinkProgram(programId)
                //通过程序中的变量名称来获取顶点着色器中的对应字段信息
                uMatrixLocation = GLES20.glGetUniformLocation(programId, "uMatrix")
                aPositionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
                uTextureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
                aCoordinateLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
                rMatrixLocation = GLES20.glGetUniformLocation(programId, "rMatrix")
                GLES20.glGetAttribLocation(programId, "alpha")

                val textures = IntArray(2) // 创建一个int数组来存储纹理ID
                GLES20.glGenTextures(2, textures, 0) // 生成两个纹理ID
                GLES20.glDeleteTextures(2, textures, 0)

                bTextureLocation = GLES20.glGetUniformLocation(programId, "bTexture")// 纹理透明图
            }
            GLES20.glUseProgram(programId)
            /*激活ID为0的纹理*/
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            // Unit 0 holds the external OES video texture and unit 1 the 2D overlay, and the
            // sampler uniforms are set to match.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            /*最终图像，不经过任何转换*/
            GLES20.glUniform1i(uTextureLocation, 0)
            //设置环绕和过滤方式
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

            // 转场的透明图
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId)
            GLES20.glUniform1i(bTextureLocation, 1)
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            // Overlay coordinates outside 0..1 sample the edge pixel.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

            // Latches the newest frame into the OES texture. Like any updateTexImage call, it
            // needs the GL context that owns textureId to be current.
            surfaceTexture?.updateTexImage()
            if (bitmap!=null && !bitmap!!.isRecycled) {
                // Unit 1 is still active with overlayTextureId bound, so the bitmap is uploaded
                // into the overlay texture on every frame.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            }

            //使能顶点属性
            GLES20.glEnableVertexAttribArray(aPositionLocation)
            GLES20.glEnableVertexAttribArray(aCoordinateLocation)
            // Skipped while the sizes are unknown, so uMatrix keeps whatever value the program
            // last held.
            mvpMatrix?.let { GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, it, 0) }

            //顶点坐标
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
            //纹理坐标
            GLES20.glVertexAttribPointer(aCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
            // Both proportions are zeroed first so that slots without a lutList entry drop to 0. A
            // list with one alpha of 0.6 gives lutProportion1 = 0.6 and lutProportion2 = 0. A name
            // the program lacks gets location -1, which GL ignores.
            val u_lutProportion1 = GLES20.glGetUniformLocation(programId, "lutProportion1")
            GLES20.glUniform1f(u_lutProportion1, 0f)
            val u_lutProportion2 = GLES20.glGetUniformLocation(programId, "lutProportion2")
            GLES20.glUniform1f(u_lutProportion2, 0f)
            for ((i, it) in lutList.withIndex()) {
                val u_lutProportion = GLES20.glGetUniformLocation(programId, "lutProportion${i + 1}")
                GLES20.glUniform1f(u_lutProportion, it.alpha)
            }
            val u_num = GLES20.glGetUniformLocation(programId, "num")
            GLES20.glUniform1f(u_num, lutNum)

            // 设置世界宽高
            val worldW = GLES20.glGetUniformLocation(programId, "worldWidth")
            // worldWidth and worldHeight use the latest view size each frame, even after the
            // projection is fixed.
            GLES20.glUniform1f(worldW, viewWidth.toFloat())
            val worldH = GLES20.glGetUniformLocation(programId, "worldHeight")
            GLES20.glUniform1f(worldH, viewHeight.toFloat())
            // 设置图片变换矩阵
            GLES20.glUniformMatrix4fv(rMatrixLocation, 1, false, rMatrix, 0)


            // 开始转场部分

            val sw1_startx = GLES20.glGetUniformLocation(programId, "sw1_startx")
            GLES20.glUniform1f(sw1_startx, sw1StartX)
            val sw1_starty = GLES20.glGetUniformLocation(programId, "sw1_starty")
            GLES20.glUniform1f(sw1_starty, sw1StartY)
            val sw1_width = GLES20.glGetUniformLocation(programId, "sw1_width")
            GLES20.glUniform1f(sw1_width, sw1Width)
            val sw1_height = GLES20.glGetUniformLocation(programId, "sw1_height")
            GLES20.glUniform1f(sw1_height, sw1Height)
            val sw1_level = GLES20.glGetUniformLocation(programId, "sw1_level")
            GLES20.glUniform1f(sw1_level, sw1Level)
            val sw2_startx = GLES20.glGetUniformLocation(programId, "sw2_startx")
            GLES20.glUniform1f(sw2_startx, sw2StartX)
            val sw2_starty = GLES20.glGetUniformLocation(programId, "sw2_starty")
            GLES20.glUniform1f(sw2_starty, sw2StartY)
            val sw2_width = GLES20.glGetUniformLocation(programId, "sw2_width")
            GLES20.glUniform1f(sw2_width, sw2Width)
            val sw2_height = GLES20.glGetUniformLocation(programId, "sw2_height")
            GLES20.glUniform1f(sw2_height, sw2Height)
            val sw2_level = GLES20.glGetUniformLocation(programId, "sw2_level")
            GLES20.glUniform1f(sw2_level, sw2Level)


            val from_width = GLES20.glGetUniformLocation(programId, "videoWidth")
            GLES20.glUniform1f(from_width, videoWidth.toFloat())
            val from_height = GLES20.glGetUniformLocation(programId, "videoHeight")
            GLES20.glUniform1f(from_height, videoHeight.toFloat())

            // The local name shadows the progress field, so the value is read through
            // this.progress.
            val progress = GLES20.glGetUniformLocation(programId, "progress")
            GLES20.glUniform1f(progress, this.progress)

            // Without a bitmap, from_width and from_height keep their last values, since uniform
            // values persist in the program until set again.
            bitmap?.let { bitmap ->
                val from_width = GLES20.glGetUniformLocation(programId, "from_width")
                GLES20.glUniform1f(from_width, bitmap.width.toFloat())
                val from_height = GLES20.glGetUniformLocation(programId, "from_height")
                GLES20.glUniform1f(from_height, bitmap.height.toFloat())
            }

            val tType = GLES20.glGetUniformLocation(programId, "t_type")
            GLES20.glUniform1i(tType, this.tType)


            val mRHPLocation = GLES20.glGetUniformLocation(programId, "mRHP")
            // mRHP is always sent as 0.
            GLES20.glUniform1f(mRHPLocation, 0f)


            /*开启混合模式*/
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            //传入顶点个数 从0开始绘制4个顶点（1，2，3），（2，3，4）这样绘制两个三角形
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }

    }





    override fun setTextureId(id: Int) {
        textureId = id
        // Each call wraps the id in a new SurfaceTexture, so id must be an external OES texture
        // generated in the current GL context.
        surfaceTexture = SurfaceTexture(id)
    }

    override fun setSize(width: Int, height: Int) {
        // These values affect the projection only if set before the draw that first builds
        // mvpMatrix.
        viewWidth = width
        viewHeight = height
    }
}
