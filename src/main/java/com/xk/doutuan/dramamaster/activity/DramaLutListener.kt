/*
 * Keeps drawer.lutResources in step with the LUT dialog. Entries are matched by lutName. An add is
 * refused when an entry with the same name already exists, a deselect removes the first match, and
 * a value change updates every match. A new entry's bitmap comes from a bundled resource with that
 * name, or else from a PNG under the external files folder lut_picture/lut. onSelectionChanged
 * only copies the dialog's list into activity.lutList and sets the LUT button badge.
 */
package com.xk.doutuan.dramamaster.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.ImageUtils
import app.dialog.LutFilterDialog
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.entity.GLLutRes
import com.xk.doutuan.dramamaster.entity.LutData
import utils.ViewUtils
import java.io.File
import java.nio.ByteBuffer

/**
 * Applies choices from the LUT dialog to drawer.lutResources; every callback ends with
 * requestRenderFrame so the preview follows the list.
 */
class DramaLutListener(private val activity: DramaHandleActivity) : LutFilterDialog.LutSelectListener {
    override fun onLutSelected(item: LutData) {
        CJLog.d("滤镜onFilterAdd:$item")
        //添加之前先判断是否只添加一次
        if(activity.drawer.lutResources.isNotEmpty()&&activity.drawer.lutResources.any { it.lutName==item.lutName }){
            ViewUtils.showToast("已经添加过该滤镜了")
            // The early return still asks for a frame, so the preview stays current.
            activity.requestRenderFrame()
            return
        }
        var bitmap:Bitmap?=null
        item.lutName?.let {
            if (it.isNotEmpty()){
                // A positive id is used as a bundled drawable. Any other id falls through to the
                // file lookup.
                val resId = ImageUtils.getResourceId(CommonApplication.context, it)
                if (resId > 0) {
                    bitmap= activity.drawer.bitmapLoader.loadBitmap(resId)
                }else{
                    val externalFilesDir =
                        CommonApplication.context.getExternalFilesDir(null).toString() + "/lut_picture/lut/"
                    val dir = externalFilesDir
                    val file = File(dir)
                    // The folder is created if it is missing. If the PNG is not there, bitmap
                    // stays null and nothing is added.
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val lutFile = File(file.path, "${item.lutName}.png")
                    if (lutFile.exists()) {
                       bitmap=BitmapFactory.decodeFile(lutFile.path)
                    }
                }
            }

        }
        // A name with no resource and no file adds nothing, but a frame is still requested.
        if (bitmap!=null){
            val buffer: ByteBuffer? = ImageUtils.bitmapToByteBuffer(bitmap)
            // The buffer is rewound so that reading starts at its first byte.
            buffer?.position(0)
            // Alpha is the dialog's percentage as a fraction: a selectValue of 75 stores 0.75.
            val lutItem: GLLutRes = GLLutRes(item.lutName, item.selectValue.toFloat() /100f, buffer!!, bitmap.width, bitmap.height)
            activity.drawer.lutResources.add(lutItem)
            CJLog.d("滤镜lutItem:"+lutItem+"||size:"+activity.drawer.lutResources.size)
        }


        activity.requestRenderFrame()
    }

    override fun onLutDeselected(item: LutData) {
        CJLog.d("滤镜onFilterRemove:$item")

        val lutResources = activity.drawer.lutResources
        if (lutResources.isNotEmpty()){
            // Only the first entry with a matching name is removed. The break ends the loop right
            // after removeAt, so iteration never continues over the changed list.
            for ((index,value) in lutResources.withIndex()){
                if (value.lutName==item.lutName){
                    lutResources.removeAt(index)
                    break
                }
            }
        }
        activity.requestRenderFrame()
    }

    override fun onSelectionCleared() {
        val lutResources = activity.drawer.lutResources
        lutResources.clear()
        activity.requestRenderFrame()
    }

    override fun onValueChanged(item: LutData) {
        CJLog.d("滤镜onFilterChanged:$item")
        val lutResources = activity.drawer.lutResources
        if (lutResources.isNotEmpty()){
            for ( value in lutResources){
                if (value.lutName==item.lutName){
                    // Same scale as when adding: a selectValue of 40 gives an alpha of 0.4.
                    value.alpha=item.selectValue.toFloat() /100f
                }
            }
        }

        activity.requestRenderFrame()
    }

    /**
     * activity.lutList receives the list's contents rather than the list itself, so later changes
     * to the dialog's list do not reach it.
     */
    override fun onSelectionChanged(list: ArrayList<LutData>) {
        activity.lutList.clear()
        activity.lutList.addAll(list)
        if (list.isEmpty()){
            activity.badgeList.find { it.targetView == activity.binding.lutButton }?.hide()
        }else{
            activity.badgeList.find { it.targetView == activity.binding.lutButton }?.show()
        }
    }
}
