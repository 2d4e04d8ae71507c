/*
 * Bottom dialog with a three-item grid menu, where selectMenu swaps one panel into the container:
 * a switch for item 0, a tilt seek bar for 1 and a beauty seek bar for 2. Each panel's listener
 * writes into the shared per-position arrays, updates the grid highlight and calls
 * refreshMenuItem, which restyles the action button. Tilt and beauty values reach the host through
 * MenuValueListener. Each time the dialog opens, show() clears the selection and the panel.
 */
package app.dialog2

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.click.ActionDispatcher2
import binding.MagicMenuBinding
import circle.ViewClickHandler
import com.xk.doutuan.R
import com.cj.common.base.BaseDialog
import com.cj.common.extention.gridLayout
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import app.ui.list.ColorImageAdapter
import com.xk.doutuan.dramamaster.view.BidirectionalSeekView
import com.xk.doutuan.dramamaster.view.DramaMagicSwitchView
import player.model.TextRange
import kotlin.random.Random

class DramaMagicMenuDialog(context: DramaHandleActivity) : BaseDialog<MagicMenuBinding>(context) {

    interface MenuValueListener {
        fun onTiltChanged(value: Float)   // -10f 到 10f
        fun onBeautyChanged(value: Float) // 0f 到 1f
    }

    /**
     * Receives tilt and beauty changes from the seek listeners; while null, those changes only
     * update the menu state.
     */
    var listener: MenuValueListener? = null
    /**
     * Current value per menu position 0 to 2; a 0 here marks a panel as untouched, so selectMenu
     * seeds a random start value.
     */
    val progressValues = arrayListOf<Int?>(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)
    /**
     * Whether each position's effect is on; refreshMenuItem picks the use or cancel button style
     * from it, and selectMenu skips seeding when it is true.
     */
    @JvmField
    val enabledStates = arrayListOf(false, false, false)
    /**
     * Values the listeners last reported; show() copies them back into progressValues.
     */
    val initialValues = arrayListOf<Int?>(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)
    /**
     * Built on first use, so each panel and its listener are created once and kept across
     * selectMenu calls.
     */
    private val magicSwitchView by lazy {
        DramaMagicSwitchView(context).apply {
            dramaMagicSwitchStateListener = MagicSwitchListener(this@DramaMagicMenuDialog)
        }
    }
    private val tiltSeekView by lazy {
        BidirectionalSeekView(context).apply {
            configure(-10, 10, "倾斜角度")
            seekBarProgressListener = TiltSeekListener(this@DramaMagicMenuDialog)
        }
    }
    private val beautySeekView by lazy {
        BidirectionalSeekView(context).apply {
            configure(0, 100, "美颜程度")
            seekBarProgressListener = BeautySeekListener(this@DramaMagicMenuDialog)
        }
    }


    fun selectMenu(position: Int) {
        val frameLayout = (binding as MagicMenuBinding).menuContainer
        // Only one panel may sit in the container, so the previous one is found by its tag and
        // removed before the new one is added.
        frameLayout.findViewWithTag<View>("menu_view")?.let { frameLayout.removeView(it) }
        val view: View? = when (position) {
            0 -> magicSwitchView
            1 -> {
                tiltSeekView.also {
                    // An untouched, disabled tilt panel gets a random start: nextInt(2) is 0 or 1,
                    // so the value is 1 or 2. A null entry fails the == 0 test and is left alone.
                    if (progressValues[1] == 0 && !enabledStates[1]) {
                        val value = Random.nextInt(2) + 1
                        progressValues[1] = value
                        tiltSeekView.setProgressInit(value)
                    }
                }
            }

            2 -> {
                beautySeekView.also {
                    if (progressValues[2] == 0 && !enabledStates[2]) {
                        // Same seeding for beauty: nextInt(20) gives 0 to 19, so the start is 1 to
                        // 20.
                        val value = Random.nextInt(20) + 1
                        progressValues[2] = value
                        beautySeekView.setProgressInit(value)
                    }
                }
            }

            else -> null
        }
        // The tag lets the next selectMenu or show() find this panel; an unknown position adds
        // nothing but still refreshes the button.
        view?.tag = "menu_view"
        val frameLayout2: ViewGroup = (binding as MagicMenuBinding).menuContainer
        val frameParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        frameParams.gravity = Gravity.CENTER
        view?.let { frameLayout2.addView(it, frameParams) }
        refreshMenuItem(position)
    }

    /**
     * Position 0 hides the button and divider, and 1 and 2 show use or cancel by enabledStates.
     * Any other value, such as -1 from show(), hides the button but keeps the divider.
     */
    fun refreshMenuItem(position: Int) {

        val adapter = (binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
        when (position) {
            0 -> {
                (binding as MagicMenuBinding).actionButton.visibility = View.GONE
                (binding as MagicMenuBinding).actionDivider.visibility = View.GONE
            }

            1 -> {
                (binding as MagicMenuBinding).actionButton.visibility = View.VISIBLE
                (binding as MagicMenuBinding).actionDivider.visibility = View.VISIBLE
                (binding as MagicMenuBinding).actionButton.apply {
                    // The item text with 魔法 removed names the action, so 魔法倾斜 yields 使用倾斜 or 取消倾斜.
                    val title = adapter.data[position].text.replace("魔法", "")
                    if (!enabledStates[1]) {

                        text = "使用${title}"
                        setTextColor(Color.parseColor("#271F20"))
                        setBackgroundResource(R.drawable.shape_btn_bg2)
                    } else {
                        text = "取消${title}"
                        setTextColor(Color.parseColor("#F62056"))
                        setBackgroundResource(R.drawable.shape_btn_bg3)
                    }

                }
            }

            2 -> {
                (binding as MagicMenuBinding).actionButton.visibility = View.VISIBLE
                (binding as MagicMenuBinding).actionDivider.visibility = View.VISIBLE
                (binding as MagicMenuBinding).actionButton.apply {
                    if (!enabledStates[2]) {
                        text = "使用美颜"
                        setTextColor(Color.parseColor("#271F20"))
                        setBackgroundResource(R.drawable.shape_btn_bg2)
                    } else {
                        text = "取消美颜"
                        setTextColor(Color.parseColor("#F62056"))
                        setBackgroundResource(R.drawable.shape_btn_bg3)
                    }
                }
            }
            else -> {
                (binding as MagicMenuBinding).actionButton.visibility = View.GONE
                (binding as MagicMenuBinding).actionDivider.visibility = View.VISIBLE
            }
        }
    }

    override fun getViewBinding(): MagicMenuBinding {
       return MagicMenuBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {

        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)
        window?.setDimAmount(0.0f)
        setCanceledOnTouchOutside(false)
        (binding as MagicMenuBinding).apply {

            headerButton.setOnClickListener(ActionClickListener(12,this@DramaMagicMenuDialog))
            actionButton.setOnClickListener(ViewClickHandler(3, this, this@DramaMagicMenuDialog))
            menuList. gridLayout(3)
            // The order of these items fixes the indices 0, 1 and 2 that the listeners and the
            // three state arrays rely on.
            menuList. adapter = ColorImageAdapter().apply {

                    addData(TextRange("修改pod值", 2131689704, 2131689703))
                    addData(TextRange("魔法倾斜", 2131689706, 2131689705))
                    addData(TextRange("美颜", 2131689702, 2131689701))

                setOnItemClickListener(ActionDispatcher2(6, this, this@DramaMagicMenuDialog))
            }
        }
        selectMenu(0)
    }

    override fun show() {
        super.show()
        // Restore the last values reported by the menu views
        progressValues[0] = if (initialValues[0] != 0) initialValues[0] else 0
        progressValues[1] = if (initialValues[1] != 0) initialValues[1] else 0
        progressValues[2] = if (initialValues[2] != 0) initialValues[2] else 0
        val adapter = (binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
        // Clears the grid selection and notifies the old row so its look is redrawn; the check
        // skips notifying when nothing was selected.
        val oldPosition = adapter.selectedPosition
        adapter.selectedPosition = -1
        if (oldPosition >= 0) {
            adapter.notifyItemChanged(oldPosition)
        }
        val frameLayout = (binding as MagicMenuBinding).menuContainer
        frameLayout.findViewWithTag<View>("menu_view")?.let { frameLayout.removeView(it) }
        // -1 falls to the else branch, leaving no action button.
        refreshMenuItem(-1)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
