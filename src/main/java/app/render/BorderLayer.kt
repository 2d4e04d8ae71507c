/*
 * Draws a bitmap on a quad whose vertex data spans the whole viewport, and passes four edge
 * values, an alpha and a rotation matrix to shaders read from raw resources. The renderer hands it
 * a texture name through setTextureId, and until then draw does nothing. On the first draw the
 * program is built and its locations are cached. Every draw then re-uploads the bitmap into the
 * bound texture and draws a four-vertex triangle strip with source-alpha blending. setBorder and
 * rotate only change fields that the next draw sends as uniforms.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import coroutines.ShaderUtils
import com.xk.doutuan.R
import com.xk.doutuan.mediacodec_opengl.entity.Border
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder

class BorderLayer(private val context: Context, private val bitmap: Bitmap) : GlFilter {
    /**
     * These edge values go unchanged to the left, top, right and bottom uniforms, and the defaults
     * 0, 0, 1, 1 stay until setBorder is called.
     */
    private var left = 0f
    private var top = 0f
    private var right = 1f
    private var bottom = 1f

    private var textureLocation = -1
    /**
     * The property setter would compile to setTextureId(int) and clash on the JVM with the
     * overridden setTextureId below, so it is given another name.
     */
    @set:JvmName("putTextureId")
    var textureId: Int = -1
    private val vertexBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private val textureBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private var programId: Int = -1
    private var positionLocation: Int = -1
    private var coordinateLocation: Int = -1

    private var rotationMatrix = FloatArray(16)

    var alpha = 1.0f

    init {
        // Vertex (-1,-1) gets texture coordinate (0,1), so the bitmap's first row, which
        // texImage2D places at t = 0, ends up at the top of the quad.
        val cubeBuffer = floatArrayOf(
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f)
        vertexBuffer.put(floatArrayOf(-1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f))
        vertexBuffer.position(0)
        textureBuffer.put(cubeBuffer)
        textureBuffer.position(0)
        Matrix.setIdentityM(rotationMatrix, 0)
        rotationMatrix[0] = 1f
        rotationMatrix[5] = 1f
        rotationMatrix[10] = 1f
        rotationMatrix[15] = 1f
        Matrix.setIdentityM(FloatArray(16), 0)
    }

    override fun draw() {
        if (textureId == -1) {
            return
        }

        // The program is built lazily here because compiling shaders needs the current GL context,
        // which draw runs under on the render thread.
        if (programId == -1) {
            val vertexShaderSource = readRawResource(context, R.raw.vert_border)
            val vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)

            val fragmentShaderSource = readRawResource(context, R.raw.frag_border)
            val fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, vertexShader)
            GLES20.glAttachShader(programId, fragmentShader)
            GLES20.glLinkProgram(programId)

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

        // The whole bitmap is uploaded again on every frame; once it is recycled, the texture
        // keeps whatever was uploaded last.
        if (!bitmap.isRecycled) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
                    bitmap, 0)
        }
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        // Uniform locations are looked up by name on every draw; a name the program lacks yields
        // -1, which glUniform calls ignore.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "left"), left)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "top"), top)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "right"), right)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "bottom"), bottom)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "rMatrix"), 1, false, rotationMatrix, 0)
        // Blend state is global, so SRC_ALPHA, ONE_MINUS_SRC_ALPHA stays in effect for any layer
        // drawn after this one.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    override fun setSize(width: Int, height: Int) {
    }


    /**
     * Reads the resource line by line and appends a newline after each line. A read error is
     * printed and the text read so far is returned, and an empty resource gives an empty string.
     */
    fun readRawResource(context: Context, rawResource: Int): String {
        val inputStream = context.resources.openRawResource(rawResource)
        val br = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        try {
            var line: String?
            while (br.readLine().also { line = it } != null) {
                stringBuilder.append(line)
                stringBuilder.append("\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            br.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }


    fun setBorder(border: Border) {
        this.left = border.left
        this.top = border.top
        this.right = border.right
        this.bottom = border.bottom
    }

    /**
     * Rotates the shared matrix about the Z axis by minus value degrees. Calls accumulate, so
     * rotate(30) then rotate(60) leaves a total of -90 degrees.
     */
    fun rotate(value: Float) {
        Matrix.rotateM(rotationMatrix, 0, -1 * value, 0.0f, 0.0f, 1.0f)
    }
}
