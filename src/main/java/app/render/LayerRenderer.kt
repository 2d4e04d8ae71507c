/*
 * Runs a list of GlFilter layers on a GLSurfaceView. At surface creation it allocates texture
 * names and hands them to the layers. On resize it sets the viewport and forwards the size, and
 * each frame it clears the screen and draws the layers in list order.
 */
package app.render

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Desc: 视频滤镜渲染， 支持多重特效渲染
 */
class LayerRenderer : GLSurfaceView.Renderer {
    /**
     * Layers must be in this list before onSurfaceCreated to receive texture names; the two layers
     * in these files skip drawing without one.
     */
    val layers: MutableList<GlFilter> = arrayListOf()

    override fun onDrawFrame(gl: GL10?) {
        Log.e("bbbbb===", "onDrawFrame")
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        Log.i("aaaa==", "drawsize:${layers.size}")
        layers.forEach {
            it.draw()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        layers.forEach {
            it.setSize(width, height)
        }
    }


    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // 确定显示图形颜色 混合算法
        // 像素融合的公式就是(Rs,Gs,Bs,As)*(sfactor)+(Rd,Gd,Bd,Ad)*(dfactor)
        //in the case of simple transparency you'll want to do GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA:
        //In the case of Premultiplied alpha you'll want to do GL_ONE, GL_ONE_MINUS_SRC_ALPHA:
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // Two names are made per layer: layer i gets textureArray[2i], and a LutFilterRenderer
        // also gets textureArray[2i+1]. With three layers, six names are made and the second layer
        // gets indices 2 and 3.
        val textureArray = IntArray(layers.size * 2)
        GLES20.glGenTextures(textureArray.size, textureArray, 0)
        layers.forEachIndexed { index, glFilter ->
            glFilter.setTextureId(textureArray[index * 2])
            // lut多一个纹理
            if (glFilter is LutFilterRenderer) {
                glFilter.secondTextureId = textureArray[index * 2 + 1]
            }

        }
    }
}
