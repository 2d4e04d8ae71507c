/*
 * Runs one of several small tasks chosen by kind, each casting target to the type that task needs,
 * so a mismatched pair fails with ClassCastException, or with NullPointerException where a
 * nullable cast is followed by !!. Most branches act directly on an activity, view holder or
 * dialog. Kind 6 instead runs blocking ContentResolver queries for images and videos, keeps only
 * videos within a duration range and sorts everything newest first. It then hands the list to the
 * picker's listHandler as a Message rather than touching views. Any kind not matched explicitly,
 * including 1 to 3, falls into the text input dialog branch.
 */
package com.cj.common.tools

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Message
import android.provider.MediaStore
import android.text.Editable
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatTextView

import app.recycler.MediaSource

import binding.DialogTextInputBinding

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.log.CJLog
import com.xk.doutuan.R
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.hotvideo.HotVideoActivity
import com.xk.doutuan.mill.VideoPickerAc
import com.xk.doutuan.source.activity.JoinVideoActivityV2
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.activity.VideoPreviewActivity
import com.xk.doutuan.widget.FileInfo

import input.TextInputDialog

import java.util.Collections

/**
 * kind selects the branch in run and target is the object that branch acts on; nothing else is
 * stored, so running the same instance again repeats the same task.
 */
class DispatchRunnable2 constructor(val kind: Int, val target: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // target is used as the Context for the share error; a null target throws at the
                // !!.
                WxUtil.showShareToMsgError((target as Context?)!!)
            }
            // kinds 1-3 were the player's own tasks (the library has them)
            4 -> {
                val target = target as DramaHandleActivity
                // Copies the activity's current frame size onto its drawer, so both use the same
                // dimensions from this point on.
                target.drawer.frameWidth = target.frameWidth
                target.drawer.frameHeight = target.frameHeight
            }
            5 -> {
                val target = target as HotVideoActivity
                // seekTarget is set before the popup is dismissed, so anything that reads it
                // during or after the dismissal sees 3.
                target.seekTarget = 3
                target.popup.dismiss()
            }
            6 -> {
                val target = target as VideoPickerAc
                // MediaSource is a lazily created shared instance: the first run creates it with
                // this picker, later runs reuse it, and the fields set below overwrite whatever an
                // earlier caller left there.
                if (MediaSource.instance == null) {
                    MediaSource.instance = MediaSource(target)
                }
                val mediaSource = MediaSource.instance!!
                // pageNumber receives the picker's maxTime and pageSize its minTime; the video
                // filter below reads them back as the upper and lower duration bounds in seconds.
                mediaSource.pageNumber = target.maxTime
                mediaSource.pageSize = target.minTime
                // mediaType 1 loads only images, 2 only videos and 3 both; any other value sends
                // an empty list.
                val type: Int = target.mediaType

                val resultList: MutableList<FileInfo> = ArrayList()
                // 查询图片文件
                if (type == 1 || type == 3) {
                    val imageFilterList: MutableList<FileInfo> = ArrayList()
                    val imageProjection = arrayOf(
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DESCRIPTION,
                        MediaStore.Video.Media.DATE_ADDED
                    )

                    // Eight selection arguments, bound in order: seven LIKE patterns for the seven
                    // ? inside the parentheses, then the last one for the mime_type test, so only
                    // JPEG files under those folders match.
                    val imagePathList =
                        arrayOf(
                            "%/DCIM/Camera%",
                            "%/DCIM%",
                            "%/doutuan%",
                            "%/Screenshots%",
                            "%/Pictures%",
                            "%/Download%",
                            "%/WhatsApp/Media%",
                            "image/jpeg"
                        )

                    // Path patterns are ORed together and then ANDed with the mime type, so the ?
                    // order here must match the argument order above.
                    val imagePath = "(" + MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ?)" + " AND mime_type = ?"
                    // No sort order is passed; ordering happens once, over the combined list,
                    // after both queries.
                    val imageCursor: Cursor? =
                        mediaSource.resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            imageProjection, imagePath, imagePathList, null
                        )

                    // A null cursor skips the image results and continues with the rest.
                    if (imageCursor != null) {
                        while (imageCursor.moveToNext()) {
                            val fileInfo = FileInfo()
                            val id = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                            // Image Uris are built from mediaSource.imageUri plus the row id, not
                            // from the query Uri.
                            fileInfo.fileUri = ContentUris.withAppendedId(
                                mediaSource.imageUri,
                                id
                            )
                            // fileType 1 marks images and 0 marks videos in the combined list.
                            fileInfo.fileType = 1
                            // 文件名
                            fileInfo.fileName =
                                imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                            // 文件的MIME类型，读取后未使用
                            imageCursor.getString(
                                imageCursor.getColumnIndex(
                                    MediaStore.Video.Media.MIME_TYPE
                                )
                            )
                            // 添加时间
                            fileInfo.fileSize =
                                imageCursor.getLong(
                                    imageCursor.getColumnIndex(
                                        MediaStore.Video.Media.DATE_ADDED
                                    )
                                )
                            // 文件路径
                            val filePath = imageCursor.getString(
                                imageCursor.getColumnIndexOrThrow(
                                    MediaStore.Video.Media.DATA
                                )
                            )
                            fileInfo.filePath = filePath
                            CJLog.d("图片选择器｜相册视频路径=$filePath")
                            // 保存数据
                            imageFilterList.add(fileInfo)
                        }
                        imageCursor.close()
                    }
                    // Images are added without any filter; only videos are checked against the
                    // duration range.
                    resultList.addAll(imageFilterList)
                }

                // 查询视频文件
                if (type == 2 || type == 3) {
                    val videoFilterList: MutableList<FileInfo> = ArrayList()
                    val projection = arrayOf(
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DESCRIPTION,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DESCRIPTION
                    )

                    val selection = "(" + MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ? OR " +
                            MediaStore.Video.Media.DATA + " LIKE ?)" + " AND mime_type = ?"

                    // Same layout as the image query: seven path patterns, then video/mp4 for
                    // mime_type; the folder list uses doutuan/video instead of doutuan.
                    val selectionArgs = arrayOf(
                        "%/DCIM/Camera%",
                        "%/DCIM%",
                        "%/Screenshots%",
                        "%/Pictures%",
                        "%/doutuan/video%",
                        "%/Download%",
                        "%/WhatsApp/Media%",
                        "video/mp4"
                    )
                    val cursor: Cursor? =
                        mediaSource.resolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            null
                        )

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            val fileInfo = FileInfo()
                            // Video Uris use the standard external video collection Uri with the
                            // row id appended.
                            val fileUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                            )
                            fileInfo.fileUri = fileUri
                            fileInfo.fileType = 0
                            // 文件名
                            fileInfo.fileName =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                            // 文件的MIME类型，读取后未使用
                            cursor.getString(
                                cursor.getColumnIndex(
                                    MediaStore.Video.Media.MIME_TYPE
                                )
                            )
                            // 添加时间
                            fileInfo.fileSize =
                                cursor.getLong(
                                    cursor.getColumnIndex(
                                        MediaStore.Video.Media.DATE_ADDED
                                    )
                                )
                            // 时长
                            fileInfo.duration =
                                cursor.getLong(
                                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                                )
                            // 文件路径
                            val filePath = cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    MediaStore.Video.Media.DATA
                                )
                            )
                            fileInfo.filePath = filePath
                            CJLog.d("视频选择器｜视频路径=$filePath")
                            // 只保存时长在范围内且路径有效的视频
                            val duration = fileInfo.duration.toLong()
                            // Keeps videos whose duration in milliseconds lies between
                            // pageSize*1000 and pageNumber*1000, both ends inclusive. For example,
                            // with minTime 3 and maxTime 60, a 2500 ms clip is dropped, 3000 ms
                            // and 60000 ms clips are kept, and a 60001 ms clip is dropped.
                            if (duration >= mediaSource.pageSize * 1000 &&
                                duration <= mediaSource.pageNumber * 1000 &&
                                fileUri != null && filePath != null
                            ) {
                                videoFilterList.add(fileInfo)
                            }
                        }
                        cursor.close()
                    }
                    resultList.addAll(videoFilterList)
                }

                // fileSize holds the DATE_ADDED value here, so sorting ascending and then
                // reversing puts the newest first across images and videos together. For example,
                // 100, 300, 200 sort to 100, 200, 300 and reverse to 300, 200, 100.
                resultList.sortWith(Comparator { v1: FileInfo, v2: FileInfo ->
                    java.lang.Long.compare(
                        v1.fileSize,
                        v2.fileSize
                    )
                })
                Collections.reverse(resultList)
                // The list travels in msg.obj, with what left at its default of 0, so the
                // receiving handler has to read the list from obj.
                val msg: Message = Message()
                msg.obj = resultList
                target.listHandler.sendMessage(msg)

            }
            // Makes the holder's tvName text view go through measure and layout again.
            7 -> {
                (target as BaseViewHolder?)!!.getView<AppCompatTextView>(R.id.tvName)
                    .requestLayout()
            }
            // Starts synthesis on the join activity; a null target throws at the !!.
            8 -> {
                (target as JoinVideoActivityV2?)!!.startSynthesis()
            }
            9 -> {
                // Shows a short centered toast saying the file was saved to the phone's album.
                CJToast.toastShortCenter(target as MediaActivity, "已保存至手机相册")
            }
            10 -> {
                (target as VideoPreviewActivity?)!!.showSaveResultToast(false)
            }
            else -> {
                // Fallback for every other kind: places the caret after any existing text, makes
                // the input focusable and focused, then asks for the soft keyboard.
                val target = target as TextInputDialog
                val text: Editable? = (target.binding as DialogTextInputBinding).editTextInput.text
                // The selection is moved only when there is text; for null or empty text the caret
                // stays where it is.
                if (!(text == null || text.length == 0)) {
                    (target.binding as DialogTextInputBinding).editTextInput.setSelection(text.length)
                }
                (target.binding as DialogTextInputBinding).editTextInput.isFocusable = (true)
                (target.binding as DialogTextInputBinding).editTextInput.isFocusableInTouchMode = (true)
                (target.binding as DialogTextInputBinding).editTextInput.requestFocus()
                // The focus steps run again on the same EditText through a local reference, right
                // before showSoftInput, which needs the view to hold focus.
                val editText = (target.binding as DialogTextInputBinding).editTextInput
                val context = target.context
                editText.isFocusable = (true)
                editText.isFocusableInTouchMode = (true)
                editText.requestFocus()
                (context.getSystemService("input_method") as InputMethodManager).showSoftInput(editText, 1)
                // dismissOnKeyboardHide is turned on last, after the keyboard has been requested
                // with flag 1 (SHOW_IMPLICIT).
                target.dismissOnKeyboardHide = true
            }
        }
    }
}
