/*
 * Draws a bitmap as a full-screen textured quad whose shader receives a moving center point, and
 * moves that point in straight legs that bounce between the edges of a fly area. The clock comes
 * from outside: ButterflyTask adds 20 to currentDecodeTime per run, and updatePosition turns the
 * time since finishTime into a distance at speed px/s along the current angle. distanceToBorder
 * finds where the current leg meets an edge and which quadrant the next leg uses. On arrival,
 * updatePosition makes that point the new start and pickNewAngle draws a fresh angle and slope.
 * setSurfaceSize sets the fly area as the surface minus the text rectangle, and draw then feeds
 * the resulting center to the shader.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import anet.channel.util.Utils
import app.render.GlFilter
import com.xk.doutuan.dramamaster.R
import coroutines.ShaderUtils
import com.cj.common.log.CJLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Random
import java.util.Timer
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class ButterflyRenderer2 : GlFilter {
    /**
     * End point of the current leg in y-up coordinates, set by distanceToBorder and copied into
     * lastBorderX/Y when the leg ends.
     */
    var reachBorderY = 0.0
    var reachBorderX = 0.0
    var quadrantLocation = 0
    val vertexBuffer: FloatBuffer
    val textureBuffer: FloatBuffer
    var timer: Timer? = null

    var bitmap: Bitmap? = null
    var startTime: Long = 0

    var mode = 0

    val fullCircleUnits: Long = 21600
    /**
     * Clock in milliseconds, as the /1000 in updatePosition treats it; advanced from outside this
     * class.
     */
    var currentDecodeTime: Long = 0
    /**
     * Clock value at which the current leg started; updatePosition measures elapsed time from
     * here.
     */
    var finishTime: Long = 0
    /**
     * Slope of the current leg in y-up coordinates. Its sign follows the quadrant (positive for 1
     * and 3, negative for 2 and 4) so the line heads the leg's way; it starts at tan 40° ≈ 0.839
     * for quadrant 1.
     */
    var slope: Double = tan(Math.toRadians(40.0))
    /**
     * Angle in degrees from the x axis, always positive; pickNewAngle keeps it in 10..80.
     */
    var angle: Double = 40.0
    var speed: Int = 70 //px/s 飞行速度
    var lastBorderX = 0.0
    var lastBorderY = 0.0
    var centerX = 0.0
    var centerY = 0.0
    /**
     * Zero or less means the current leg's length is not known yet, and updatePosition then calls
     * distanceToBorder.
     */
    var onceDistance = 0.0//飞行的单程距离
    /**
     * In y-up terms, quadrant 1 moves +x +y, 2 moves −x +y, 3 moves −x −y and 4 moves +x −y.
     */
    var quadrant = 1//当前移动所在象限
    var nextQuadrant = 2//下一次移动所在的象限
    var videoWidth = 720.0//主视频宽
    var videoHeight = 1280.0//主视频高
    /**
     * Keeping the fly area smaller than the surface by the text size keeps the whole text
     * rectangle inside the surface; these defaults hold only until setSurfaceSize runs.
     */
    var flyAreaWidth = 720.0//文字飞行的区域
    var flyAreaHeight = 1280.0//文字飞行的区域
    var effectAlpha = 1f

    var textureLocation: Int = -1
    var programId: Int = -1
    var positionLocation: Int = -1
    var coordLocation: Int = -1
    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with the
     * setTextureId override, which has the same signature.
     */
    @set:JvmName("putTextureId")
    var textureId: Int = -1
    /**
     * Text rectangle size in pixels; it shrinks the fly area and offsets the center by half its
     * size.
     */
    var tvBitmapWidth: Float = 120f
    var tvBitmapHeight: Float = 60f

    init {
        val mVertexCoors = floatArrayOf(
            0f,
            1f,
            1f,
            1f,
            0f,
            0f,
            1f,
            0f
        )
        // 4 vertices × 2 floats × 4 bytes, in direct native-order memory that
        // glVertexAttribPointer can read from the client side; the quad is ordered bottom-left,
        // bottom-right, top-left, top-right for a triangle strip.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        // put left the position at the end, and GL reads from the current position, so it is
        // rewound to the first vertex.
        vertexBuffer.position(0)

        // Texture coordinates pair v = 1 with the bottom screen vertices and v = 0 with the top
        // ones.
        textureBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureBuffer.put(mVertexCoors)
        textureBuffer.position(0)
    }

    /**
     * Only stores the id; the linked program is kept, unlike in MaskRenderer.
     */
    override fun setTextureId(id: Int) {
        textureId = id
    }

    override fun setSize(width: Int, height: Int) {

    }

    override fun draw() {
        if (textureId != -1) {
            // The program and its locations are built once, on the first draw that has a texture
            // id, and cached in fields.
            if (programId == -1) {
                val vertexShaderCode = readRawResource(Utils.getAppContext(), R.raw.shader_butterfly_mask)
                val fragmentShaderCode = readRawResource(Utils.getAppContext(), R.raw.butterfly_render_screen)
                val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
                val fragmentShader =
                    ShaderUtils.loadShader(
                        GLES20.GL_FRAGMENT_SHADER,
                        fragmentShaderCode
                    )
                programId = GLES20.glCreateProgram()
                GLES20.glAttachShader(programId, vertexShader)
                GLES20.glAttachShader(programId, fragmentShader)
                GLES20.glLinkProgram(programId)
                this.positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
                this.coordLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
                this.textureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
                //获取vertexBuffer（顶点数据）需要传入到顶点着色器的变量的id
                GLES20.glGetAttribLocation(programId, "aPosition")
                //获取textureData（纹理数据）需要传入到片段着色器的变量的id
                GLES20.glGetAttribLocation(programId, "aTextureCoord")
                quadrantLocation = GLES20.glGetUniformLocation(programId,"quadrant")
            }
            GLES20.glUseProgram(programId)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            // The uTexture sampler reads texture unit 0, where textureId was just bound.
            GLES20.glUniform1i(textureLocation, 0)
            //select texture filter type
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
            //select how to process the overflow part of texture
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_MIRRORED_REPEAT
            )
            // Mirrored repeat reflects the bitmap when coordinates leave 0..1 instead of clamping.
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_MIRRORED_REPEAT
            )
            // bitmap must be set before the first draw with a texture id, or !! throws. The bitmap
            // is re-uploaded into the bound texture every frame, and a recycled bitmap is skipped
            // so the texture keeps its last upload.
            if(!bitmap!!.isRecycled){
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            }
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glEnableVertexAttribArray(coordLocation)
            // Two floats per vertex, tightly packed (stride 0).
            GLES20.glVertexAttribPointer(
                positionLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                vertexBuffer
            )
            GLES20.glVertexAttribPointer(
                coordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                textureBuffer
            )
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "effectalpha"), effectAlpha)
            // Runs before the position uniforms are set, so this frame's quadrant and center are
            // the values drawn.
            updatePosition()
            GLES20.glUniform1i(quadrantLocation, quadrant)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "centerX"), centerX.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "centerY"), centerY.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "surfaceWidth"), videoWidth.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "surfaceHeight"), videoHeight.toFloat())
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textRectWidth"), tvBitmapWidth)
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textRectHeight"), tvBitmapHeight)

            // Alpha blending weights the shader output by its alpha over what is already in the
            // framebuffer.
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
    }


    /**
     * Moves the center along the current leg for the time since finishTime, and starts a new leg
     * once the leg's length is reached. Example: speed 70, angle 40, quadrant 1, start (0,0), 500
     * ms elapsed gives 35 px, so x ≈ 26.8 and y ≈ 22.5 before screen conversion. When
     * currentDecodeTime is not past finishTime, nothing changes.
     */
    fun updatePosition() {
        // distanceToBorder also sets reachBorderX/Y and nextQuadrant, which the arrival branch
        // below depends on.
        if (onceDistance <= 0.0) {
            onceDistance = distanceToBorder()
        }

        CJLog.d("MIllRandom","onceDistance:$onceDistance||currentDecodeTime:$currentDecodeTime||finishTime:$finishTime")
        val currentTime = currentDecodeTime - finishTime
        if (currentTime > 0) {
            // The arithmetic is in Long and truncates: at 70 px/s anything under 15 ms moves 0 px,
            // e.g. 10 * 70 / 1000 = 0.
            val flyDistance = currentTime * speed / 1000
            CJLog.dt("Mill|||：","flyDistance:${flyDistance}onceDistance:$onceDistance")
            // On arrival the center snaps to the border point rather than overshooting, and time
            // past the arrival is dropped because finishTime becomes the current time.
            if (flyDistance >= onceDistance) {
                //到达边界后的下一次飞行
                centerY = reachBorderY
                centerX = reachBorderX       //第二次拐点为下一次计算的起点
                // The quadrant must change before pickNewAngle, which picks the slope's sign from
                // it.
                quadrant = nextQuadrant
                pickNewAngle()
                finishTime = currentDecodeTime //产生角度后作为第二次起始时间
                lastBorderX = reachBorderX
                lastBorderY = reachBorderY
                // Resetting to 0 makes the next call compute the new leg's length.
                onceDistance = 0.0
            } else {
                //未到达边界的飞行
                when (quadrant) {
                    // The signs of the cos and sin terms come from the quadrant alone, since angle
                    // is always positive and slope is not used here.
                    1 -> {
                        centerY = lastBorderY + sin(Math.toRadians(angle)) * flyDistance
                        centerX = lastBorderX + cos(Math.toRadians(angle)) * flyDistance
                    }
                    2 -> {
                        centerY = lastBorderY + sin(Math.toRadians(angle)) * flyDistance
                        centerX = lastBorderX - cos(Math.toRadians(angle)) * flyDistance
                    }
                    3 -> {
                        centerY = lastBorderY - sin(Math.toRadians(angle)) * flyDistance
                        centerX = lastBorderX - cos(Math.toRadians(angle)) * flyDistance
                    }
                    4 -> {
                        centerY = lastBorderY - sin(Math.toRadians(angle)) * flyDistance
                        centerX = lastBorderX + cos(Math.toRadians(angle)) * flyDistance
                    }
                }
                CJLog.dt("Mill|||：","angle:${angle}flyDistance:${flyDistance}||lastBorderY:${lastBorderY}||lastBorderX:${lastBorderX}")

            }
            // Shifts by half the text rectangle and flips y against flyAreaHeight: with
            // flyAreaHeight 1220, y 22.5 and text height 60, centerY = 1220 − 22.5 + 30 = 1227.5.
            centerX += tvBitmapWidth / 2
            centerY = flyAreaHeight - centerY + tvBitmapHeight / 2 //屏幕坐标系与数学坐标系
            CJLog.d("TextMove fly||centerX:${centerX.toFloat()}||centerY:${(flyAreaHeight - centerY).toFloat()}")
        }

    }


    /**
     * 计算根据角度飞行到边界的距离
     * 计算方式：首先计算当前象限，并且计算下一次象限，使用下一次象限计算飞行距离
     * 因为程序采坐标系（右下）和数学坐标系（又上）不同，所以当象限是1，4（右侧象限）
     * 使用k*(W-x0）+y0计算出新的y坐标,下方需要大于0，否则到达下方边界移动方向由+变为-，表示到达了下象限，否则为上象限
     * 当象限为2，3象限（左侧象限）计算-k*x0+y0
     */
    fun distanceToBorder(): Double {
        // Each case first tries the vertical edge the leg heads for; if the line would pass the
        // top or bottom edge first, it meets that edge instead, and nextQuadrant is the direction
        // mirrored off the edge that was hit. Example: quadrant 1 from (0,0), slope ≈ 0.839, area
        // 600x1220 gives nextY ≈ 503.5 < 1220, so it reaches (600, 503.5) about 783.3 away and
        // continues in quadrant 2.
        when (quadrant) {
            1 -> {
                //此时移动到x=flyAreaWidth
                val nextY = (flyAreaWidth - lastBorderX) * slope + lastBorderY
                if (nextY < flyAreaHeight) {
                    //没有越界，到达第二象限，地址x=flyAreaWidth
                    nextQuadrant = 2
                    reachBorderX = flyAreaWidth
                    reachBorderY = nextY
                } else if (nextY > flyAreaHeight) {
                    //越界，到达第四象限，地址y=flyAreaHeight
                    nextQuadrant = 4
                    reachBorderY = flyAreaHeight
                    // Solves y = flyAreaHeight on the line: x = (H − y0) / k + x0.
                    reachBorderX = (flyAreaHeight - lastBorderY) / slope + lastBorderX
                } else {
                    //恰好到达角落，重新选取角度后再计算
                    pickNewAngle()
                    distanceToBorder()
                }
                CJLog.d("蝴蝶LOG|reachBorderX:$reachBorderX||reachBorderY:$reachBorderY||currentQuadran:$quadrant||nextQuadrant$nextQuadrant||ange${angle}|flyAreaWidth：$flyAreaWidth|flyAreaHeight：$flyAreaHeight")

                return distance(reachBorderX - lastBorderX, reachBorderY - lastBorderY)
            }
            2 -> {
                //此时移动到x=0
                val nextY = -lastBorderX * slope + lastBorderY
                if (nextY < flyAreaHeight) {
                    //没有越界，到达第一象限，地址x=0
                    nextQuadrant = 1
                    reachBorderX = 0.0
                    reachBorderY = nextY
                } else if (nextY > flyAreaHeight) {
                    //越界，到达第三象限，地址y=flyAreaHeight
                    nextQuadrant = 3
                    reachBorderY = flyAreaHeight
                    //计算x
                    reachBorderX = (flyAreaHeight - lastBorderY) / slope + lastBorderX
                } else {
                    //恰好到达角落，重新选取角度后再计算
                    pickNewAngle()
                    distanceToBorder()
                }
                CJLog.d("蝴蝶LOG|reachBorderX:$reachBorderX||reachBorderY:$reachBorderY||currentQuadran:$quadrant||nextQuadrant$nextQuadrant||${distance(reachBorderX - lastBorderX, lastBorderY - reachBorderY)}")

                //还需要考虑向量方向
                return distance(lastBorderX - reachBorderX, reachBorderY - lastBorderY)
            }
            4 -> {
                //此时移动到x=flyAreaWidth
                val nextY = (flyAreaWidth - lastBorderX) * slope + lastBorderY
                if (nextY > 0) {
                    //没有越界，到达第三象限，地址x=flyAreaWidth
                    nextQuadrant = 3
                    reachBorderY = nextY
                    reachBorderX = flyAreaWidth
                } else if (nextY < 0) {
                    //越界，到达第一象限，地址y=0
                    nextQuadrant = 1
                    // Solves y = 0 on the line: x = x0 − y0 / k.
                    reachBorderY = 0.0
                    //计算x
                    reachBorderX = -lastBorderY / slope + lastBorderX
                } else {
                    //恰好到达角落，重新选取角度后再计算
                    pickNewAngle()
                    distanceToBorder()
                }
                CJLog.d("蝴蝶LOG|reachBorderX:$reachBorderX||reachBorderY:$reachBorderY||currentQuadran:$quadrant||nextQuadrant$nextQuadrant||${distance(reachBorderX - lastBorderX, lastBorderY - reachBorderY)}")
                return distance(reachBorderX - lastBorderX, lastBorderY - reachBorderY)
            }
            3 -> {
                //此时移动到x=0
                val nextY = -lastBorderX * slope + lastBorderY
                if (nextY > 0) {
                    //没有越界，到达第四象限，地址x=0
                    nextQuadrant = 4
                    reachBorderY = nextY
                    reachBorderX = 0.0
                } else if (nextY < 0) {
                    //越界，到达第二象限，地址y=0
                    nextQuadrant = 2
                    reachBorderY = 0.0
                    //计算x
                    reachBorderX = -lastBorderY / slope + lastBorderX
                } else {
                    //恰好到达角落，重新选取角度后再计算
                    pickNewAngle()
                    distanceToBorder()
                }
                CJLog.d("蝴蝶LOG|reachBorderX:$reachBorderX||reachBorderY:$reachBorderY||currentQuadran:$quadrant||nextQuadrant$nextQuadrant||${distance(reachBorderX - lastBorderX, lastBorderY - reachBorderY)}")
                //还需要考虑向量方向，方向可能为两个方向，为锐角或者钝角，计算结果都一样
                return distance(lastBorderX - reachBorderX, lastBorderY - reachBorderY)
            }
        }
        // Reached only for a quadrant outside 1..4; onceDistance then stays 0, so updatePosition
        // ends the leg as soon as time has elapsed.
        return 0.0
    }

    /**
     * 返回两点间距离s = sqrt(x^2+y^2)
     */
    fun distance(x: Double, y: Double): Double {
        // Squares both parts, so the order of subtraction in the callers does not change the
        // result.
        return sqrt(y * y + x * x)
    }

    /**
     * 在10-80随机角度，角度变化时计算新的斜率
     */
    fun pickNewAngle() {
        val random = Random()
        // nextInt(71) returns 0..70, so the angle is 10..80 degrees, never horizontal or vertical,
        // which keeps the slope finite and nonzero.
        angle = (10 + random.nextInt(71)).toDouble()
        // Angle 45 gives slope 1 in quadrants 1 and 3 and −1 in quadrants 2 and 4.
        slope = if (quadrant == 1 || quadrant == 3) tan(Math.toRadians(angle)) else -tan(Math.toRadians(angle))

    }

    /**
     * Reads the resource line by line and joins the lines with "\n", so any text read ends with a
     * newline; a read error is printed and the text read so far is returned.
     */
    fun readRawResource(context: Context, resourceId: Int): String {
        val inputStream = context.resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        var line: String? = null
        try {
            while ((reader.readLine().also { line = it }) != null) {
                stringBuilder.append(line).append("\n")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Closing runs after reading, including after a caught read error.
        try {
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Uses the current tvBitmapWidth/Height, so changing them later does not resize the fly area;
     * 720x1280 with a 120x60 text gives 600x1220.
     */
    fun setSurfaceSize(width: Int, height: Int) {
        videoWidth = width.toDouble()
        videoHeight = height.toDouble()
        flyAreaWidth = videoWidth - tvBitmapWidth
        flyAreaHeight = videoHeight - tvBitmapHeight
        CJLog.d("文本区域宽:$flyAreaWidth||文本区域高::$flyAreaHeight||主视频widht:$videoWidth||height:$videoHeight||tvBitmapW:$tvBitmapWidth||tvBitmapH:$tvBitmapHeight")
    }

    interface PositionListener {
        fun onPosition(x: Int, y: Int)
    }
}
