/*
 * A result of "1" opens VideoHandleActivityV2 for result, passing the top and height values from
 * sizes and the selected video's path and uri. Any other non-null result shows activity.helper,
 * and null is ignored.
 */
package app.editor.listeners

import android.content.Intent
import com.xk.doutuan.mill.MillActivity
import com.xk.doutuan.mill.VideoHandleActivityV2

internal class VideoHandleResultHandler(
    private val activity: MillActivity,
    private val sizes: FloatArray
) : (String?) -> Unit {

    public override fun invoke(value: String?) {
        if (value == null) return
        if (value == "1") {
            // sizes needs at least two entries and selectedVideo must be non-null, or this throws.
            val intent = Intent(activity, VideoHandleActivityV2::class.java)
                .putExtra("top", sizes[0].toString())
                .putExtra("height", sizes[1].toString())
                .putExtra("file_path", activity.selectedVideo!!.filePath)
                .putExtra("file_uri", activity.selectedVideo!!.fileUri)
            activity.startActivityForResult(intent, 1112)
        } else {
            activity.helper.show()
        }
    }
}
