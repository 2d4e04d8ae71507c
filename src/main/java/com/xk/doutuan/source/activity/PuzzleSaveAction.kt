/*
 * Dispatches a string flag from the puzzle preview screen. Flag "1" saves each generated puzzle
 * bitmap on its own thread and chains the results into a share callback, while any other non-null
 * flag opens the image action dialog. Saved paths collect in the activity's savedPaths.
 */
package com.xk.doutuan.source.activity

import app.core.BitmapSaveTask
import utils.ViewUtils

class PuzzleSaveAction(private val activity: PuzzlePreviewActivity): (String?) -> Unit {
    override fun invoke(flag: String?) {
        if (flag == null) return
        when (flag) {
            "1" -> {
                val shareList:ArrayList<String> = ArrayList()
                val shareCallback = PuzzleShareCallback(activity, shareList)
                // The selection is checked first, so savedPaths stays untouched when nothing is
                // chosen.
                if (activity.adapter.selectedSet.isEmpty()){
                    ViewUtils.showToast("请选择图片")
                    return
                }
                activity.savedPaths.clear()
                if (activity.bitmaps.isNotEmpty()){
                    activity.bitmaps.forEachIndexed { index, bitmap ->
                        val filename = "${System.currentTimeMillis()}_$index.jpg"
                        val saveCallback = PuzzleSaveCallback(activity, shareCallback)
                        val saveTask = BitmapSaveTask(bitmap, saveCallback, filename, false, false)
                        Thread(saveTask).start()
                    }
                }else{
                    ViewUtils.showToast("未生成拼图")
                }
            }
            else -> {
                activity.imageActionDialogLazy.value.show()
            }

        }
    }
}
