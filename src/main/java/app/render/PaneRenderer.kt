/*
 * Draws a full-screen quad that samples a 2D texture, and animates ten width and padding uniforms
 * from frame to frame. On each frame the four and five values shrink while the one, two and three
 * values grow, and each group snaps back once its width reaches a floor. The shader program is
 * compiled and linked on the first draw, and its uniform locations are cached. setTextureId only
 * stores the texture, and setSize ignores its input. Each draw uploads the current values before
 * advancing them, so a frame shows the state computed by the previous one.
 */
package app.render

import com.xk.doutuan.App
import utils.ViewUtils
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.Log
import coroutines.ShaderUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class PaneRenderer : GlFilter {

    /**
     * openMatrix, vWidth and vHeight are fixed at 0, so isOpenMatrix, vWidth and vHeight always
     * reach the shader as 0.
     */
    private val openMatrix: Int = 0

    private val vWidth = 0

    private val vHeight = 0


    private var vertexBuffer: FloatBuffer
    private var textureBuffer: FloatBuffer


    /**
     * 纹理ID
     */
    private var textureId = -1
    private var uTextureLocation = -1

    private var program = -1
    private var aPositionLocation = -1
    private var aCoordinateLocation = -1


    private var vWidthLocation = -1
    private var vHeightLocation = -1
    private var proportionLocation = -1
    private var oneWidthLocation = -1
    private var twoWidthLocation = -1
    private var threeWidthLocation = -1
    private var fourWidthLocation = -1
    private var fiveWidthLocation = -1
    private var fourPaddingLocation = -1
    private var fivePaddingLocation = -1
    private var onePaddingLocation = -1
    private var twoPaddingLocation = -1
    private var threePaddingLocation = -1
    private var isOpenMatrixLocation = -1


    /**
     * Start values of the animated layout; each draw uploads them and then moves them by the step
     * constants below.
     */
    var oneWidth: Float = 0.1779661f
    var twoWidth: Float = 0.1779661f
    var threeWidth: Float = 0.1779661f

    var fourWidth: Float = 0.3516949f
    var fiveWidth: Float = 0.5f

    var onePadding: Float = 0.048728812f
    var twoPadding: Float = 0.048728812f
    var threePadding: Float = 0.048728812f

    var fourPadding: Float = 0.08898305f
    var fivePadding: Float = 0.111228816f

    // 展开滤镜多长距离
    private val fiveWidthStep = 0.0053672316f
    /**
     * Per-frame steps: four and five shrink, while one to three grow, and each padding moves in
     * the same direction as its width.
     */
    private val fourWidthStep = 0.0028954803f

    private val oneWidthStep = 0.0063672317f
    private val twoWidthStep = 0.0032672316f
    private val threeWidthStep = 0.00086723175f

    private val fivePaddingStep = 0.0010416667f
    private val fourPaddingStep = 0.000670904f

    private val onePaddingStep = 0.001370904f
    private val twoPaddingStep = 0.001070904f
    private val threePaddingStep = 0.000270904f

    init {


        // CUBE holds 0..1 texture coordinates and also sizes the position buffer, which holds the
        // same number of floats.
        val CUBE = floatArrayOf(
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f)

        // Positions cover clip space in strip order. With the texture coordinates below, (0, 0)
        // lands on the bottom-left vertex, so the texture is not flipped vertically.
        vertexBuffer = ByteBuffer.allocateDirect(CUBE.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(floatArrayOf(
                    -1f, -1f,
                    1f, -1f,
                    -1f, 1f,
                    1f, 1f))
            position(0)
        }

        textureBuffer = ByteBuffer.allocateDirect(CUBE.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(CUBE)
            position(0)
        }

    }


    override fun draw() {


        // Built once on the first draw; both shader sources are read from raw resources, and every
        // location is cached here.
        if (program == -1) {


            val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, ViewUtils.readRawResource(App.getAppContext(), 2131820550))

            val fragShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, ViewUtils.readRawResource(App.getAppContext(), 2131820588))

            program = GLES20.glCreateProgram()

            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragShader)
            GLES20.glLinkProgram(program)


            aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition")

            aCoordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate")
            proportionLocation = GLES20.glGetUniformLocation(program, "proportion")
            uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture")
            oneWidthLocation = GLES20.glGetUniformLocation(program, "oneWidth")
            twoWidthLocation = GLES20.glGetUniformLocation(program, "twoWidth")
            threeWidthLocation = GLES20.glGetUniformLocation(program, "threeWidth")
            fourWidthLocation = GLES20.glGetUniformLocation(program, "fourWidth")
            fiveWidthLocation = GLES20.glGetUniformLocation(program, "fiveWidth")
            fourPaddingLocation = GLES20.glGetUniformLocation(program, "fourPadding")
            fivePaddingLocation = GLES20.glGetUniformLocation(program, "fivePadding")

            onePaddingLocation = GLES20.glGetUniformLocation(program, "onePadding")
            twoPaddingLocation = GLES20.glGetUniformLocation(program, "twoPadding")
            threePaddingLocation = GLES20.glGetUniformLocation(program, "threePadding")

            isOpenMatrixLocation = GLES20.glGetUniformLocation(program, "isOpenMatrix")


            vWidthLocation = GLES20.glGetUniformLocation(program, "vWidth")
            vHeightLocation = GLES20.glGetUniformLocation(program, "vHeight")


        }
        GLES20.glUseProgram(program)


        // textureId is sampled as GL_TEXTURE_2D on unit 0, so the id passed to setTextureId must
        // name a 2D texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(uTextureLocation, 0)
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)


        GLES20.glEnableVertexAttribArray(aPositionLocation)
        GLES20.glEnableVertexAttribArray(aCoordinateLocation)


        vertexBuffer.position()
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(aCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)




        GLES20.glUniform1f(oneWidthLocation, oneWidth)
        GLES20.glUniform1f(twoWidthLocation, twoWidth)
        GLES20.glUniform1f(threeWidthLocation, threeWidth)
        GLES20.glUniform1f(fourWidthLocation, fourWidth)
        GLES20.glUniform1f(fiveWidthLocation, fiveWidth)

        GLES20.glUniform1f(fourPaddingLocation, fourPadding)
        GLES20.glUniform1f(fivePaddingLocation, fivePadding)
        GLES20.glUniform1f(onePaddingLocation, onePadding)
        GLES20.glUniform1f(twoPaddingLocation, twoPadding)
        GLES20.glUniform1f(threePaddingLocation, threePadding)

        GLES20.glUniform1i(isOpenMatrixLocation, openMatrix)

        GLES20.glUniform1f(vWidthLocation, vWidth.toFloat())
        GLES20.glUniform1f(vHeightLocation, vHeight.toFloat())





        // Logged on every frame.
        Log.d("OPENGLCCC", "fourW:$fourWidth" + "fiveW:$fiveWidth")
        // Step the animation each frame; reset to the start values once the minimum width is reached
        if (fourWidth > 0.1779661f + fourWidthStep) {
            fourWidth -= fourWidthStep
            fourPadding -= fourPaddingStep
        } else {
            fourWidth = 0.3516949f
            fourPadding = 0.08898305f
        }


        // fiveWidth follows the same pattern: from 0.5, about 59 steps of 0.0053672316 bring it to
        // the threshold of about 0.1833. The one to three values grow only while fiveWidth is
        // shrinking.
        if (fiveWidth > 0.1779661f + fiveWidthStep) {
            fiveWidth -= fiveWidthStep
            fivePadding -= fivePaddingStep
            oneWidth += oneWidthStep
            twoWidth += twoWidthStep
            threeWidth += threeWidthStep
            onePadding += onePaddingStep
            twoPadding += twoPaddingStep
            threePadding += threePaddingStep
        } else {
            fiveWidth = 0.5f
            // Uses fourWidth as already updated this frame. When four has just reset as well, (0.5
            // - 0.3516949) / 4 * 3 = 0.1112288, which equals the initial fivePadding.
            fivePadding = (0.5f - fourWidth) / 4 * 3
            oneWidth = 0.1779661f
            twoWidth = 0.1779661f
            threeWidth = 0.1779661f
            onePadding = 0.048728812f
            twoPadding = 0.048728812f
            threePadding = 0.048728812f
        }


        // proportion is fixed at 0.3 on every frame.
        GLES20.glUniform1f(proportionLocation, 0.3f)


        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // A four-vertex strip draws the quad, then the 2D texture on unit 0 is unbound.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)


    }

    /**
     * Only stores the id; no SurfaceTexture is created here.
     */
    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    /**
     * Sizes are ignored, so vWidth and vHeight stay 0.
     */
    override fun setSize(width: Int, height: Int) {

    }
}
