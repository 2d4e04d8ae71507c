/*
 * Bottom dialog for browsing LUT filters in a horizontal list, turning them on and off, and tuning
 * each one's strength. allLuts feeds the adapter. currentSelectLuts is the picked set, shared by
 * reference with LutAdapter. currentSelectItem is the focused entry. Seek bar moves write
 * selectValue and may auto-select; toggleSelection changes the set and notifies listener;
 * updateSeekBar and updateApplyButton redraw the controls from currentSelectItem.
 * currentSelectItem must be assigned before show() or any seek bar or button callback, or the
 * lateinit access throws. LutDownloadListener moves download callbacks onto the main thread.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.click.LutItemClickListener
import app.core.MediaFiles
import app.drama.LutAdapter
import binding.LutDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.extention.horizontalLayout
import com.cj.common.tools.SwitchTask
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.LutData
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import utils.ViewUtils

class LutFilterDialog(mContext: DramaHandleActivity) : BaseDialog<ViewBinding>(mContext) {

    // 定义滤镜切换监听接口
    interface LutSelectListener {
        fun onLutSelected(lut: LutData)        // 添加滤镜时触发
        fun onLutDeselected(lut: LutData)     // 取消滤镜时触发
        fun onSelectionCleared()
        fun onValueChanged(lut: LutData)       // 滤镜参数值变化时触发
        /**
         * Receives currentSelectLuts itself, so later changes in the dialog are visible through
         * the same list.
         */
        fun onSelectionChanged(selectLuts: ArrayList<LutData>)
    }

    /**
     * Every callback uses a safe call, so a null listener just skips notification.
     */
    @JvmField
    var listener: LutSelectListener? = null
    /**
     * Stays null until SvgaLoadCallback stores the decoded animation started in initData.
     */
    @JvmField
    var svgaDrawable: SVGADrawable? = null
    /**
     * Focused filter, read by show, toggleSelection, updateSeekBar, updateApplyButton and the seek
     * bar listener.
     */
    lateinit var currentSelectItem: LutData

    // 数据集合
    val allLuts = ArrayList<LutData>()        // 全部滤镜列表
    /**
     * The same instance is given to LutAdapter, so list changes appear in the list once the
     * adapter is notified.
     */
    val currentSelectLuts = ArrayList<LutData>()  // 当前已选中的滤镜列表

    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558489, null, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131362510
        val seekBarContainer = ViewUtils.findChildViewById<ConstraintLayout>(2131362510, view)
        if (seekBarContainer != null) {
            id = 2131362799
            val lutList = ViewUtils.findChildViewById<RecyclerView>(2131362799, view)
            if (lutList != null) {
                id = 2131362833
                val seekBar = ViewUtils.findChildViewById<CenterDynamicSeekBar>(2131362833, view)
                if (seekBar != null) {
                    id = 2131362870
                    if (ViewUtils.findChildViewById<ScrollView>(2131362870, view) != null) {
                        id = 2131363089
                        val cancelButton = ViewUtils.findChildViewById<TextView>(2131363089, view)
                        if (cancelButton != null) {
                            id = 2131363100
                            val applyButton = ViewUtils.findChildViewById<TextView>(2131363100, view)
                            if (applyButton != null) {
                                id = R.id.tv_title
                                if (ViewUtils.findChildViewById<TextView>(R.id.tv_title, view) != null) {
                                    id = 2131363399
                                    if (ViewUtils.findChildViewById<View>(2131363399, view) != null) {
                                        id = 2131363398
                                        if (ViewUtils.findChildViewById<View>(2131363398, view) != null) {
                                            return LutDialogBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        val parser = SVGAParser(context)
        // Decoding runs asynchronously; the result reaches svgaDrawable through SvgaLoadCallback.
        parser.decodeFromAssets("lutloading.svga", SvgaLoadCallback(this))
        setDialogLocate(DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)
        window?.setDimAmount(0f)

        // The range is set before the progress listener is attached.
        initSeekBar()

        val lutList = (binding as LutDialogBinding).lutList
        lutList.adapter = LutAdapter(currentSelectLuts).apply {
            setList(allLuts)
            setOnItemClickListener(LutItemClickListener(this, this@LutFilterDialog, lutList))
        }
        lutList.horizontalLayout()

        (binding as LutDialogBinding).apply {
            seekBar.apply {
                updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
                    // Example: the item is not selected, two filters are picked, and the user
                    // drags to 12. selectValue becomes 12, the item is toggled in (three picked),
                    // and since it is now contained, onValueChanged also fires. With three already
                    // picked, dragging an unselected item only stores its value.
                    override fun onProgressChanged(progress: Int) {
                        // 更新当前选中滤镜值
                        currentSelectItem.selectValue = progress
                        // 未达上限且当前滤镜未选中时，拖动进度自动选中该滤镜
                        if (currentSelectLuts.size < 3) {
                            val selected = currentSelectLuts.contains(currentSelectItem)
                            if (!selected && progress > 0) {
                                toggleSelection()
                                updateApplyButton()
                            }
                        }
                        // 如果当前滤镜已选中，通知外部更新滤镜参数
                        if (currentSelectLuts.contains(currentSelectItem)) {
                            // Dragging a selected filter to 0 clicks the apply button in code,
                            // which runs toggleSelection and so deselects it.
                            if (progress == 0) {
                                (binding as LutDialogBinding).applyButton.performClick()
                            } else {
                                listener?.onValueChanged(currentSelectItem)
                            }
                        }
                    }

                    override fun onTouchDown() { }

                    override fun release() { }
                }
            }

            // 取消按钮：关闭弹窗
            cancelButton.setOnClickListener { dismiss() }

            // The same button both adds and removes; its text is refreshed right after the toggle.
            applyButton.setOnClickListener {
                toggleSelection()
                updateApplyButton()
            }
        }
    }

    private fun initSeekBar(){
        (binding as LutDialogBinding).seekBar.apply {
            // Strength runs from 0 to 30, starting at 0.
            minValue = 0
            this.maxValue = 30
            defStartThumb = 0
        }
    }

    /**
     * Refreshes both controls from currentSelectItem each time the dialog appears, so it must
     * already be set.
     */
    override fun show() {
        super.show()
        updateSeekBar()
        updateApplyButton()
    }

    // 切换当前滤镜的选中状态
    fun toggleSelection() {
        // 排除默认滤镜（"none"代表无滤镜）
        if (currentSelectItem.id == "none") return

        // contains and remove go by LutData equality; add does not check the limit of three used
        // by the seek bar.
        if (currentSelectLuts.contains(currentSelectItem)) {
            currentSelectLuts.remove(currentSelectItem)
            listener?.onLutDeselected(currentSelectItem)
            listener?.onSelectionChanged(currentSelectLuts)
        } else {
            currentSelectLuts.add(currentSelectItem)
            listener?.onLutSelected(currentSelectItem)
            listener?.onSelectionChanged(currentSelectLuts)

        }
        // 刷新列表显示
        with((binding as LutDialogBinding).lutList.adapter as LutAdapter) {
            // Only the row at the adapter's selectedPosition is redrawn.
            notifyItemChanged(selectedPosition)
        }
    }

    // 根据当前选中滤镜动态调整SeekBar显示状态
    fun updateSeekBar() {
        // 处理默认滤镜（"无"选项） 不展示进度设置的组件
        if (currentSelectItem.id == "none") {
            (binding as LutDialogBinding).seekBarContainer.isGone = true
            (binding as LutDialogBinding).seekBar.setProgressInit(0)
        } else {
            // 显示SeekBar容器并初始化进度
            (binding as LutDialogBinding).seekBarContainer.isVisible = true
            (binding as LutDialogBinding).seekBar.setProgressInit(currentSelectItem.selectValue)
        }
    }

    // 根据当前滤镜更新应用按钮的状态
    fun updateApplyButton() {
        // For "none", INVISIBLE keeps the button's layout space, unlike GONE on the seek bar
        // container, and it is disabled and cleared.
        if (currentSelectItem.id != "none") {
            (binding as LutDialogBinding).applyButton.isVisible = true
            (binding as LutDialogBinding).applyButton.isEnabled = true
            // 根据滤镜是否已选中切换按钮文本和颜色
            if (currentSelectLuts.contains(currentSelectItem)) {
                (binding as LutDialogBinding).applyButton.text = "取消${currentSelectItem.title}"
                (binding as LutDialogBinding).applyButton.setTextColor(Color.parseColor("#F62056"))
                (binding as LutDialogBinding).applyButton.setBackgroundResource(2131230867)
            } else {
                (binding as LutDialogBinding).applyButton.text = "使用${currentSelectItem.title}"
                (binding as LutDialogBinding).applyButton.setTextColor(Color.parseColor("#271F20"))
                (binding as LutDialogBinding).applyButton.setBackgroundResource(2131230866)
            }
        } else {
            // 默认滤镜隐藏按钮
            (binding as LutDialogBinding).applyButton.visibility = View.INVISIBLE
            (binding as LutDialogBinding).applyButton.isEnabled = false
            (binding as LutDialogBinding).applyButton.text = ""
        }
    }



    /**
     * Download callbacks are posted to the main looper so they can touch views.
     */
    class LutDownloadListener(
        val svgaImageView: SVGAImageView,
        val adapter: LutAdapter,
        val data: LutData,
        val view: View,
        val pos: Int,
        val dialog: LutFilterDialog
    ) : MediaFiles.DownloadListener {

        override fun onStart() {
            // Start and failure post the same SwitchTask(4, svgaImageView).
            Handler(Looper.getMainLooper()).post(SwitchTask(4, svgaImageView))
        }

        /**
         * Progress updates are ignored.
         */
        override fun onProgress(progress: Int) { }

        override fun onDownloaded(type: Int, name: String, isSuccess: Boolean) {
            // 下载完成后在主线程执行应用逻辑
            Handler(Looper.getMainLooper()).post(LutApplyTask(svgaImageView, adapter, data, view, pos, dialog))
        }

        override fun onFailed() {
            Handler(Looper.getMainLooper()).post(SwitchTask(4, svgaImageView))
        }
    }
}
