package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

/** Modal loading indicator showing the shared loading image. */
class LoadingDialog(context: Context) : Dialog(context) {

    companion object {
        /** Set by CommonBusinessProvider at process start. */
        var loadingResId = 0
    }

    fun loading() = show()

    init {
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(ImageView(context).apply { if (loadingResId != 0) setImageResource(loadingResId) })
    }
}
