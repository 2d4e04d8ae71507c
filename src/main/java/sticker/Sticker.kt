package sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

/** A picture or text laid over the picture editor; [matrix] places it in the sticker view. */
abstract class Sticker {
    val matrix = Matrix()

    abstract fun getWidth(): Int
    abstract fun getHeight(): Int
    abstract fun draw(canvas: Canvas)

    /** The four corners (x, y pairs: top-left, top-right, bottom-left, bottom-right) in view space. */
    fun getMappedBoundPoints(): FloatArray {
        val w = getWidth().toFloat()
        val h = getHeight().toFloat()
        val points = floatArrayOf(0f, 0f, w, 0f, 0f, h, w, h)
        matrix.mapPoints(points)
        return points
    }

    fun getMappedCenterPoint(): PointF {
        val p = floatArrayOf(getWidth() / 2f, getHeight() / 2f)
        matrix.mapPoints(p)
        return PointF(p[0], p[1])
    }

    fun getMatrixScale(matrix: Matrix): Float {
        val v = FloatArray(9)
        matrix.getValues(v)
        return Math.hypot(v[Matrix.MSCALE_X].toDouble(), v[Matrix.MSKEW_Y].toDouble()).toFloat()
    }

    /** Rotation in degrees, -180..180. */
    fun getMatrixAngle(matrix: Matrix): Float {
        val v = FloatArray(9)
        matrix.getValues(v)
        return Math.toDegrees(-Math.atan2(v[Matrix.MSKEW_X].toDouble(), v[Matrix.MSCALE_X].toDouble())).toFloat()
    }

    /** Whether the view point (x, y) falls on the sticker. */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val p = floatArrayOf(x, y)
        inverse.mapPoints(p)
        return RectF(0f, 0f, getWidth().toFloat(), getHeight().toFloat()).contains(p[0], p[1])
    }
}
