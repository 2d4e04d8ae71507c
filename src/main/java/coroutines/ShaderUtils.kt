package coroutines

import android.opengl.GLES20
import android.util.Log
import java.io.File

/** GL shader helpers of the renderers, and the output-file check of the media tasks. */
object ShaderUtils {
    /** Compiles source as a shader of type; 0 when it fails (the log says why). */
    @JvmStatic
    fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) return 0
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e("ShaderUtils", GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    @JvmStatic
    fun compileShader(type: Int, source: String): Int = loadShader(type, source)

    /** True when path names a file with content. */
    @JvmStatic
    fun isValidFile(path: String): Boolean = File(path).let { it.isFile && it.length() > 0 }
}
