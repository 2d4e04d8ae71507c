/*
 * Turns the files into FileProvider URIs and opens a chooser that sends one stream or a list,
 * typed by file extension.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Hands the files to the system share sheet as content URIs of the app's FileProvider. */
fun shareFiles(context: Context, vararg files: File) {
    val uris = files.map { FileProvider.getUriForFile(context, "com.xk.doutuan.fileprovider", it) }
    val send = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
        type = if (files.all { it.extension == "mp4" }) "video/*" else if (files.none { it.extension == "mp4" }) "image/*" else "*/*"
        if (uris.size == 1) putExtra(Intent.EXTRA_STREAM, uris[0]) else putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(uris))
        // Lets the receiving app read the URIs.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // NEW_TASK lets a non-Activity context start the chooser.
    context.startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
