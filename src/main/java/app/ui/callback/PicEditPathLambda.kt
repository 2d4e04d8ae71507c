/*
 * Adds the image at the received path to the picture editor as an image sticker.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.PicEditActivity

class PicEditPathLambda(private val activity: PicEditActivity) : (String) -> Unit {
    override fun invoke(path: String) { activity.addImageSticker(path, null, null) }

}
