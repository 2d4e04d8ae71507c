/*
 * Turns the Uri returned from an image pick into a filesystem path string and hands it to
 * callback. onActivityResult only acts when the incoming request code equals requestCode. It reads
 * the _data column from the media store, the public downloads provider or the content resolver, or
 * takes the path of a file Uri. When no path can be found, the callback receives an empty string.
 * A missing result Uri is only logged and the callback is not called.
 */
package image.picker

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.cj.common.log.CJLog

class ImagePickerFragment : Fragment() {
    var callback: ImagePickerCallback? = null
    /**
     * Results carrying any other request code are ignored.
     */
    var requestCode = 666
    private val pendingPath = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode){
            if (pendingPath.isNotEmpty()){
                callback?.onImagePicked(pendingPath)
            }else{
                if (data?.data == null){
                    CJLog.e("图片data为空～～～")
                }
                data?.data?.let { filePathUri ->
                    val path = (if (DocumentsContract.isDocumentUri(requireContext(), filePathUri)) {
                        val docId = DocumentsContract.getDocumentId(filePathUri)
                        if ("com.android.providers.media.documents" == filePathUri.authority) {
                            var filePath: String? = null
                            // The segment after the first colon of the document id is used as the
                            // images table row id, so a docId "image:42" queries _id=42.
                            val id = docId.split(":").toTypedArray()[1]
                            val selection = "_id=?"
                            requireContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, arrayOf(id), null)?.apply {
                                if (this.moveToFirst()) {
                                    filePath = getString(getColumnIndex("_data"))
                                }
                                // The cursor is closed whether or not a row was found. With no
                                // row, filePath stays null and becomes "" at the callback.
                                this.close()
                            }
                            filePath
                        } else if ("com.android.providers.downloads.documents" == filePathUri.authority) {
                            var filePath: String? = null
                            val content = "content://downloads/public downloads"
                            Uri.parse(content).let { url ->
                                val newUri =
                                    docId.toLongOrNull()?.let { ContentUris.withAppendedId(url, it) }
                                newUri?.let { requireContext().contentResolver.query(it, null, null, null, null) }?.apply {
                                    if (this.moveToFirst()) {
                                        filePath = getString(getColumnIndex("_data"))
                                    }
                                    this.close()
                                }
                                filePath
                            }
                        } else {
                            ""
                        }
                    } else if ("content".equals(filePathUri.scheme, true)) {
                        var filePath: String? = null
                        requireContext().contentResolver.query(filePathUri, null, null, null, null)?.apply {
                            if (this.moveToFirst()) {
                                filePath = getString(getColumnIndex("_data"))
                            }
                            this.close()
                        }
                        filePath
                    } else if ("file".equals(filePathUri.scheme, true)) {
                        filePathUri.path
                    } else {
                        ""
                    })
                    callback?.onImagePicked(path ?: "")
                }
            }
        }
    }

}
