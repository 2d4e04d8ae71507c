package sticker

import android.graphics.drawable.Drawable

/** A picture sticker the user added from the sticker list. */
class ImageSticker(drawable: Drawable) : DrawableSticker(drawable)
