package app.render

import android.graphics.SurfaceTexture

/** A decoded video drawn over the whole frame at alpha; its SurfaceTexture goes to onFrameAvailableListener. */
class ExternalTextureDrawer : ExternalTextureFilter(null) {
    var alpha: Float
        get() = effectAlpha
        set(value) {
            effectAlpha = value
        }

    var onFrameAvailableListener: ((SurfaceTexture) -> Unit)?
        get() = frameListener
        set(value) {
            frameListener = value
        }
}
