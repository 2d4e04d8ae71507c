/*
 * Runs a bottom-docked, undimmed effect picker whose list taps, seek bars and apply button all act
 * on one focused item, currentSelectItem. The applied effects are kept in selectedList, which is
 * the same list instance the adapter receives, so the adapter can mark chosen rows. Each focus,
 * value or selection change is reported through the optional Callback. currentSelectItem is
 * lateinit and first assigned in initData, so updateSeekBars, updateButton and toggleSelection
 * only work after initData has run.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.drama.EffectAssets
import app.ui.list.EffectAdapter
import binding.DialogEffectBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import com.cj.common.extention.horizontalLayout
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.entity.EffectData
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import utils.ViewUtils
import java.util.Random

class EffectDialog(mContext: DramaHandleActivity) : BaseDialog<ViewBinding>(mContext) {

    companion object {
        /**
         * Position of the "none" entry in effectList. Tapping this row only moves focus; it never
         * toggles a selection.
         */
        const val INDEX_NONE = 0
    }

    /**
     * initData replaces this list as a whole, so bounds written by setEffectBounds before initData
     * runs are lost with the old list.
     */
    var effectList = arrayListOf<EffectData>()
    /**
     * The item that the seek bars, the apply button and toggleSelection act on. initData points it
     * at the "none" entry.
     */
    lateinit var currentSelectItem: EffectData

    /**
     * Effects currently applied, in the order they were added. EffectAdapter holds this same
     * instance, so it must be changed in place (add, remove, clear) and never reassigned, or the
     * adapter's marks would stop following it.
     */
    val selectedList = arrayListOf<EffectData>()

    override fun getViewBinding(): ViewBinding {
        // Inflates the layout and looks up each required child in a fixed order. The binding is
        // built only if every lookup succeeds; otherwise it throws, naming the first missing view.
        val view = layoutInflater.inflate(2131558568, null, false)
        // id tracks the required child view that is looked up next, for the error message
        var id = 2131362468
        val layoutAngle = ViewUtils.findChildView(2131362468, view) as ConstraintLayout?
        if (layoutAngle != null) {
            id = 2131362469
            val layoutAph = ViewUtils.findChildView(2131362469, view) as ConstraintLayout?
            if (layoutAph != null) {
                id = 2131362521
                val layoutSpeed = ViewUtils.findChildView(2131362521, view) as ConstraintLayout?
                if (layoutSpeed != null) {
                    id = 2131362799
                    val recyclerView = ViewUtils.findChildView(2131362799, view) as RecyclerView?
                    if (recyclerView != null) {
                        id = 2131362835
                        val seekBarAngle = ViewUtils.findChildView(2131362835, view) as CenterDynamicSeekBar?
                        if (seekBarAngle != null) {
                            id = 2131362836
                            val seekBarAph = ViewUtils.findChildView(2131362836, view) as CenterDynamicSeekBar?
                            if (seekBarAph != null) {
                                id = 2131362843
                                val seekBarSpeed = ViewUtils.findChildView(2131362843, view) as CenterDynamicSeekBar?
                                if (seekBarSpeed != null) {
                                    id = 2131362870
                                    if ((ViewUtils.findChildView(2131362870, view) as ScrollView?) != null) {
                                        id = 2131363089
                                        val resetView = ViewUtils.findChildView(2131363089, view) as TextView?
                                        if (resetView != null) {
                                            id = 2131363100
                                            val actionButton = ViewUtils.findChildView(2131363100, view) as TextView?
                                            if (actionButton != null) {
                                                id = R.id.tv_title
                                                if ((ViewUtils.findChildView(R.id.tv_title, view) as TextView?) != null) {
                                                    id = 2131363399
                                                    if (ViewUtils.findChildView(2131363399, view) != null) {
                                                        id = 2131363398
                                                        if (ViewUtils.findChildView(2131363398, view) != null) {
                                                            return DialogEffectBinding.bind(view)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point id holds the last lookup attempted, which is the first view that was not
        // found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Copies the rectangle onto the first effect whose id equals code. The break stops at that
     * match, so later entries with the same id are not touched, and an unknown code changes
     * nothing.
     */
    fun setEffectBounds(code: String, left: Float, top: Float, right: Float, bottom: Float) {
        for (item in effectList) {
            if (item.id == code) {
                item.left = left
                item.top = top
                item.right = right
                item.bottom = bottom
                break
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // The adapter shows effects in this order, and the "none" entry must stay at index
        // INDEX_NONE for the click and reset logic to hold.
        effectList = arrayListOf(
            EffectData(
                "none",
                2131689487,
                "",
                false,
                false,
                false
            ),
            EffectData(
                "text_move",
                2131689491,
                "文字水印",
                false
            ),
            EffectData(
                "butterfly",
                2131689484,
                "蝴蝶",
                false
            ),
            EffectData(
                "JIAOLUO",
                2131689485,
                "角落",
                false
            ),
            EffectData(
                "qiche",
                2131689489,
                "汽车",
                false
            ),
            EffectData(
                "like",
                2131689493,
                "点赞",
                false
            ),
            EffectData(
                EffectAssets.ACTOR_LIST_KEY,
                2131689481,
                "演员表",
                false
            ),
            EffectData(
                "snow",
                2131689492,
                "雪花",
                false
            ),
            EffectData(
                "juzhen",
                2131689486,
                "矩阵",
                false
            ),
            EffectData(
                "aixinbinfen",
                2131689482,
                "爱心缤纷Ⅱ",
                false
            ),
            EffectData(
                "aixinqipao",
                2131689490,
                "爱心气泡",
                false
            ),
            EffectData(
                "paopao",
                2131689488,
                "泡泡",
                false
            ),
            EffectData(
                "fanxingdiandian",
                2131689483,
                "繁星点点",
                false
            ),
        )
        // Focus starts on "none", so updateButton hides the apply button until a real effect is
        // tapped.
        currentSelectItem = effectList[INDEX_NONE]

        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)

        // With zero dim and FLAG_NOT_TOUCH_MODAL, touches outside the dialog window go to the
        // activity behind it, so the preview stays usable while the panel is open.
        window?.setDimAmount(0f)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )

        // getViewBinding only returns a DialogEffectBinding, so this cast holds.
        val mBinding = binding as DialogEffectBinding
        with(mBinding.lutList) {
            val itemAdapter = EffectAdapter(selectedList).apply {
                setList(effectList)
            }
            adapter = itemAdapter
            // On a tap, focus moves first, then the item is toggled, then the controls are
            // redrawn, and finally the host is told. Tapping an unselected effect adds it, and
            // tapping it again removes it.
            itemAdapter.setOnItemClickListener { _, _, position ->
                currentSelectItem = itemAdapter.getItem(position)
                // This must be set before toggleSelection, because toggleSelection redraws only
                // the row at selectedPosition.
                itemAdapter.selectedPosition = position
                if (position != INDEX_NONE) {
                    toggleSelection()
                }
                updateSeekBars()
                updateButton()
                callback?.onItemFocused(itemAdapter.getItem(position))
            }
            horizontalLayout()
        }
        mBinding.seekBarAph.updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
            override fun onTouchDown() {
            }

            override fun onProgressChanged(i: Int) {
                // This resolves to the dialog's two-argument onProgressChanged, not to this
                // one-argument override. It stores the value on the focused item.
                onProgressChanged(i, "aph")
                // Dragging a bar adds the focused effect only while fewer than three are selected.
                // With three already selected, dragging a fourth effect stores its value but does
                // not apply it.
                if (selectedList.size < 3 && !selectedList.contains(currentSelectItem)) {
                    toggleSelection()
                    updateButton()
                }
            }

            override fun release() {
                // Values of an effect that is not applied are kept on the item but not reported to
                // the host.
                if (selectedList.contains(currentSelectItem)) {
                    callback?.onProgressReleased(
                        currentSelectItem,
                        "aph"
                    )
                    callback?.onSelectionChanged(selectedList)
                }
            }
        }
        mBinding.seekBarAngle.updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
            override fun onTouchDown() {
            }

            override fun onProgressChanged(i: Int) {
                onProgressChanged(i, "angle")
                if (selectedList.size < 3 && !selectedList.contains(currentSelectItem)) {
                    toggleSelection()
                    updateButton()
                }
            }

            override fun release() {
                // Unlike the aph and speed bars, releasing this bar reports only the value, not
                // the selection list.
                if (selectedList.contains(currentSelectItem)) {
                    callback?.onProgressReleased(
                        currentSelectItem,
                        "angle"
                    )
                }
            }
        }
        // 移动速度
        mBinding.seekBarSpeed.updateProgressListener = object : CenterDynamicSeekBar.SeekBarListener {
            override fun onTouchDown() {

            }

            override fun onProgressChanged(i: Int) {
                onProgressChanged(i, "speed")
                if (selectedList.size < 3 && !selectedList.contains(currentSelectItem)) {
                    toggleSelection()
                    updateButton()
                }
            }

            override fun release() {
                if (selectedList.contains(currentSelectItem)) {
                    callback?.onProgressReleased(
                        currentSelectItem,
                        "speed"
                    )
                    callback?.onSelectionChanged(selectedList)
                }

            }

        }

        with(mBinding.cancelButton) {
            // Clears every selection at once. This redraws the whole list but fires no per-item
            // onItemRemoved, only onReset. Focus stays on the current item, so the button switches
            // back to its "use" label.
            setOnClickListener {
                // 重置
                selectedList.clear()
                (mBinding.lutList.adapter as EffectAdapter).notifyDataSetChanged()
                updateButton()
                callback?.onReset()
            }
        }

        with(mBinding.applyButton) {
            setOnClickListener {
                // This path toggles with no three-item limit, unlike the seek-bar path.
                toggleSelection()
                updateButton()
            }
        }
    }

    fun toggleSelection() {
        // The "none" entry can never enter selectedList.
        if (currentSelectItem.id == "none") {
            // nothing to do
            return
        }
        if (selectedList.contains(currentSelectItem)) {
            // 移除
            selectedList.remove(currentSelectItem)
            callback?.onItemRemoved(currentSelectItem)
            callback?.onSelectionChanged(selectedList)
        } else {
            // 添加
            selectedList.add(currentSelectItem)
            // 更新矩阵角度
            if (currentSelectItem.id == "juzhen") {
                // Each time the matrix effect is added, it gets a new whole-number angle from 0 to
                // 359. Removing it and adding it again draws a new angle.
                currentSelectItem.matrixAngle = Random().nextInt(360).toFloat()
            }
            callback?.onItemAdded(currentSelectItem)
            callback?.onSelectionChanged(selectedList)
        }

        // 更新adapter
        val adapter = (binding as DialogEffectBinding).lutList.adapter as EffectAdapter
        // Only the row at selectedPosition is redrawn, so callers must first set it to the focused
        // row.
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    /**
     * Writes progress into the field named by progressType. An unknown type changes no field but
     * still refreshes the button.
     */
    fun onProgressChanged(progress: Int, progressType: String) {
        CJLog.dt("特效进度条", "progress=$progress||progressType=$progressType")
        when (progressType) {
            "aph" -> {
                currentSelectItem.selectAph = progress
            }

            "angle" -> {
                currentSelectItem.selectAngle = progress
            }

            "speed" -> {
                currentSelectItem.selectSpeed = progress
            }
        }
        updateButton()
    }

    /**
     * For each control the focused item uses, this shows its row and loads that item's range,
     * default thumb and saved value. Unused controls are collapsed with isGone. The aph bar gets
     * only a default thumb and a value here, so it keeps whatever min and max it already had.
     */
    fun updateSeekBars() {
        val mBinding = binding as DialogEffectBinding
        if (currentSelectItem.useAngle) {
            mBinding.layoutAngle.isVisible = true
            mBinding.seekBarAngle.minValue = currentSelectItem.angleMin
            mBinding.seekBarAngle.maxValue = currentSelectItem.angleMax
            mBinding.seekBarAngle.defStartThumb = currentSelectItem.thumbAngleDef
            mBinding.seekBarAngle.setProgressInit(currentSelectItem.selectAngle)
        } else {
            mBinding.layoutAngle.isGone = true
        }
        if (currentSelectItem.useAph) {
            mBinding.layoutAph.isVisible = true
            mBinding.seekBarAph.defStartThumb = currentSelectItem.thumbAphDef
            mBinding.seekBarAph.setProgressInit(currentSelectItem.selectAph)
        } else {
            mBinding.layoutAph.isGone = true
        }
        if (currentSelectItem.useSpeed) {
            mBinding.layoutSpeed.isVisible = true
            mBinding.seekBarSpeed.minValue = currentSelectItem.speedMin
            mBinding.seekBarSpeed.maxValue = currentSelectItem.speedMax
            mBinding.seekBarSpeed.defStartThumb = currentSelectItem.thumbSpeedDef
            mBinding.seekBarSpeed.setProgressInit(currentSelectItem.selectSpeed)
        } else {
            mBinding.layoutSpeed.isGone = true
        }
    }

    fun updateButton() {
        val mBinding = binding as DialogEffectBinding
        // The label shows what the next press will do: the "取消" prefix removes an applied effect,
        // and "使用" applies one. The color and background change with it.
        if (currentSelectItem.id != "none") {
            with(mBinding.applyButton) {
                isVisible = true
                isEnabled = true
                if (selectedList.contains(currentSelectItem)) {
                    text = "取消${currentSelectItem.title}"
                    setTextColor(Color.parseColor("#F62056"))
                    setBackgroundResource(2131230867)
                } else {
                    text = "使用${currentSelectItem.title}"
                    setTextColor(Color.parseColor("#271F20"))
                    setBackgroundResource(2131230866)
                }
            }
        } else {
            with(mBinding.applyButton) {
                // isInvisible keeps the button's space in the layout, so the panel does not shift
                // when focus returns to "none".
                isInvisible = true
                isEnabled = false
                text = ""
            }
        }
    }

    /**
     * Host-side hooks. Every call goes through the nullable callback field, so events are dropped
     * while no host is attached.
     */
    interface Callback {
        fun onItemAdded(item: EffectData)
        fun onItemRemoved(item: EffectData)

        fun onSelectionChanged(selectedList: ArrayList<EffectData>)
        /**
         * The item is declared nullable, but this dialog only passes items taken from the adapter.
         */
        fun onItemFocused(item: EffectData?)
        fun onProgressReleased(item: EffectData, progressType: String)
        fun onReset()
        fun onShown()
        fun onClose()
    }

    var callback: Callback? = null

    /**
     * Re-syncs the controls with the current focus and selection each time the dialog opens, then
     * tells the host.
     */
    override fun show() {
        super.show()
        updateSeekBars()
        updateButton()
        callback?.onShown()
    }
}
