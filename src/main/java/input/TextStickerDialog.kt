/*
 * Shows a bottom panel for editing a text sticker, with three tabs, a list of preset texts, a row
 * of colors, a list of font styles and an alpha seek bar. Each list click moves that adapter's
 * selectedPosition, redraws the old and new rows and reports the choice through the listener.
 * Moving the seek bar sends the selected color with a hex alpha prefix. showWithFont sizes the
 * panel and, for an existing sticker, moves each selection and the seek bar to match it.
 * applyAlpha and showWithFont cast the adapters that initData installs, so initData must have run
 * first.
 */
package input

import app.adapter.ColorStickerBinder as TextColorAdapter
import app.adapter.TextStickerBinder as TextListAdapter
import app.adapter.FontStyleBinder as TextStyleAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import binding.DialogTextStickerBinding
import app.ui.callback.PicEditStickerListener
import com.cj.common.base.BaseDialog
import com.cj.common.extention.dp
import com.cj.common.extention.horizontalLayout
import com.cj.common.extention.verticalLayout
import com.cj.common.log.CJLog
import com.cj.common.tools.AppScreenMgr
import com.cj.common.view.CJDecoration
import com.xk.doutuan.dramamaster.view.CenterDynamicSeekBar
import com.xk.doutuan.source.activity.PicEditActivity
import com.xk.doutuan.source.model.FontStyle
import com.xk.doutuan.source.model.StickerAndFont
import com.xk.doutuan.source.model.StickerData
import app.ui.setThrottledClickListener
import utils.ViewUtils

class TextStickerDialog(
    ctx: PicEditActivity,
    val textStickers:List<StickerData.TextSticker>,
    val colorDatas:List<StickerData.ColorData>,
    listener: PicEditStickerListener):BaseDialog<DialogTextStickerBinding>(ctx){
    /**
     * onColorChanged gets either an item's rgb as stored, from a color click, or that rgb with two
     * hex alpha digits after the '#', from applyAlpha.
     */
    interface StickerEditListener {
        fun onHide()
        fun onFontChanged(fontType:Int)
        fun onContentChanged(content:String)
        fun onColorChanged(color:String)
        fun onTextAdded(fontType:Int,content:String,color:String)
    }
    val listener: StickerEditListener = listener

    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Display order differs from fontType numbers. Index 0 has fontType 5, which is the font
     * ivAddText uses and the selection it resets to.
     */
    private val fontStyles = arrayListOf(
        FontStyle("系统默认字体", 5),
        FontStyle("优设标题黑", 3),
        FontStyle("锐字真言体免费商用", 4),
        FontStyle("荆南波波黑", 2),
        FontStyle("胡晓波男神体", 0),
        FontStyle("旁门正道标题体", 1),
        FontStyle("一品创想体", 6)
    )

    // Binds the layout's views, failing with the resource name of the first missing one
    override fun getViewBinding(): DialogTextStickerBinding {
        val view = layoutInflater.inflate(2131558544, null, false)
        var id = 2131362290
        val ivAddText = ViewUtils.findChildViewById(2131362290, view) as ImageView?
        if (ivAddText != null) {
            id = 2131362292
            val ivHide = ViewUtils.findChildViewById(2131362292, view) as ImageView?
            if (ivHide != null) {
                id = 2131362525
                val firstFrameLayout = ViewUtils.findChildViewById(2131362525, view) as FrameLayout?
                if (firstFrameLayout != null) {
                    id = 2131362526
                    val innerLinearLayout = ViewUtils.findChildViewById(2131362526, view) as LinearLayout?
                    if (innerLinearLayout != null) {
                        id = 2131362527
                        val secondFrameLayout = ViewUtils.findChildViewById(2131362527, view) as FrameLayout?
                        if (secondFrameLayout != null) {
                            id = 2131362789
                            val rvColor = ViewUtils.findChildViewById(2131362789, view) as RecyclerView?
                            if (rvColor != null) {
                                id = 2131362790
                                val rvText = ViewUtils.findChildViewById(2131362790, view) as RecyclerView?
                                if (rvText != null) {
                                    id = 2131362791
                                    val rvFontStyle = ViewUtils.findChildViewById(2131362791, view) as RecyclerView?
                                    if (rvFontStyle != null) {
                                        id = 2131362836
                                        val cpbAlpha = ViewUtils.findChildViewById(2131362836, view) as CenterDynamicSeekBar?
                                        if (cpbAlpha != null) {
                                            id = 2131363234
                                            val tvReset = ViewUtils.findChildViewById(2131363234, view) as TextView?
                                            if (tvReset != null) {
                                                id = 2131363065
                                                val tvTab1 = ViewUtils.findChildViewById(2131363065, view) as TextView?
                                                if (tvTab1 != null) {
                                                    id = 2131363066
                                                    val tvTab2 = ViewUtils.findChildViewById(2131363066, view) as TextView?
                                                    if (tvTab2 != null) {
                                                        id = 2131363067
                                                        val tvTab3 = ViewUtils.findChildViewById(2131363067, view) as TextView?
                                                        if (tvTab3 != null) {
                                                            return DialogTextStickerBinding.bind(view)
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
        // getResourceName turns the id of the first missing view into its full resource name for
        // the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(arguments: Bundle?) {
        setDialogLocate(DialogLocate.BOTTOM)
        setCanceledOnTouchOutside(false)
        window?.setDimAmount(0f)
        // Touches outside the panel pass through to the windows behind it, while the earlier
        // setCanceledOnTouchOutside(false) keeps them from closing it.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        // Starting on tab 1 leaves ivAddText visible and enabled.
        selectTab(binding.tvPicTab1)
        binding.ivHide.setThrottledClickListener {
            dismiss()
            listener.onHide()
        }

        binding.ivAddText.setThrottledClickListener {
            val adapter = binding.rvText.adapter as TextListAdapter
            // Index 0 is the custom-text entry inserted below, so with no other pick the new
            // sticker gets that entry's content.
            val content = adapter.data[adapter.selectedPosition].content
            // Inserting "FF" after '#' makes the first color fully opaque, e.g. "#1A2B3C" becomes
            // "#FF1A2B3C", which matches the seek bar being reset to 100 below.
            val color = colorDatas[0].rgb.replace("#","#FF")
            val fontStyle = fontStyles[0].fontType
            listener.onTextAdded(fontStyle,content,color)
            val cAdapter = binding.rvColor.adapter as TextColorAdapter
            val pre = cAdapter.selectedPosition
            cAdapter.selectedPosition = 0
            // Notifying both the old and the new position redraws only those two rows. The font
            // and list click handlers use the same pattern.
            cAdapter.notifyItemChanged(pre)
            cAdapter.notifyItemChanged(cAdapter.selectedPosition)
            binding.rvColor.scrollToPosition(cAdapter.selectedPosition)

            val fAdapter = binding.rvFontStyle.adapter as TextStyleAdapter
            val fontPre = fAdapter.selectedPosition
            fAdapter.selectedPosition = 0
            fAdapter.notifyItemChanged(fontPre)
            fAdapter.notifyItemChanged(fAdapter.selectedPosition)
            binding.rvFontStyle.scrollToPosition(fAdapter.selectedPosition)

            binding.seekBarAph.setProgressInit(100)
        }

        binding.tvPicTab1.setOnClickListener {
            selectTab(binding.tvPicTab1)
        }
        binding.tvPicTab2.setOnClickListener {
            selectTab(binding.tvPicTab2)
        }
        binding.tvPicTab3.setOnClickListener {
            selectTab(binding.tvPicTab3)
        }

        val rvText = binding.rvText
        rvText.adapter = TextListAdapter().apply {
            // The caller's list itself gets the custom-text entry at the front
            val els = textStickers as MutableList<StickerData.TextSticker>
            els.add(0,StickerData.TextSticker().apply {
                contentId="-1"
                content = "请输入自定义文案"
            })
            setList(els)
            setOnItemClickListener { _, _, position ->
                val preSelIndex = selectedPosition
                selectedPosition = position
                notifyItemChanged(preSelIndex)
                notifyItemChanged(selectedPosition)
                // The click reports only the new content. The color and font are not sent again.
                listener.onContentChanged(data[position].content)
            }
        }
        rvText.verticalLayout()

        val rvColor = binding.rvColor
        rvColor.adapter = TextColorAdapter().apply {
            // Items are matched against a sticker's colorRgb in showWithFont by the rgb text
            // without its '#'.
            setList(colorDatas as MutableList<StickerData.ColorData>)
            setOnItemClickListener { _, _, position ->
                val preSelIndex = selectedPosition
                selectedPosition = position
                notifyItemChanged(preSelIndex)
                notifyItemChanged(selectedPosition)
                listener.onColorChanged(data[position].rgb)
            }
        }
        val decoration = CJDecoration(rvColor.context)
        decoration.setOrientation(1)
        decoration.setHorizontalItemOffsets(13.dp)
        // An alpha byte of 00 makes the divider invisible, so the decoration adds spacing only.
        decoration.setDivideColor(Color.parseColor("#00ff0000"))
        rvColor.horizontalLayout()
        rvColor.addItemDecoration(decoration)

        binding.seekBarAph.minValue = 0
        binding.seekBarAph.maxValue = 100
        binding.seekBarAph.defStartThumb = 0
        // The range 0..100 starts full, matching the opaque "#FF" color that ivAddText sends.
        binding.seekBarAph.setProgressInit(100)
        binding.seekBarAph.updateProgressListener = object :
            CenterDynamicSeekBar.SeekBarListener {
            override fun release() {
            }

            override fun onTouchDown() {
            }

            override fun onProgressChanged(progress: Int) {
                // Every progress step sends the selected color again with the new alpha.
                applyAlpha()
            }
        }
        binding.tvClose.setThrottledClickListener {
            // Resets to full opacity and sends the color right away, since setProgressInit is not
            // relied on to trigger onProgressChanged.
            binding.seekBarAph.setProgressInit(100)
            applyAlpha()
        }
        val rvFontStyle = binding.rvFontStyle
        rvFontStyle.adapter = TextStyleAdapter().apply {
            setList(fontStyles)
            setOnItemClickListener { _, _, position ->
                val preSelIndex = selectedPosition
                selectedPosition = position
                notifyItemChanged(preSelIndex)
                notifyItemChanged(selectedPosition)
                listener.onFontChanged(data[position].fontType)
            }
        }
        rvFontStyle.verticalLayout()
    }

    // Turns the seek bar progress into a two-digit hex alpha placed after the '#' of the selected color
    fun applyAlpha(){
        val cAdapter = binding.rvColor.adapter as TextColorAdapter
        val color = cAdapter.getItem(cAdapter.selectedPosition).rgb
        val pro = binding.seekBarAph.progress
        // Scales progress to 0..255 and truncates it. Progress 50 gives 127.5, then 127, then
        // "7F", so "#1A2B3C" is sent as "#7F1A2B3C". Progress 100 gives "FF".
        val alpha = pro.toFloat()/(binding.seekBarAph.maxValue-binding.seekBarAph.minValue)*255
        var hexAlpha = alpha.toInt().toString(16).uppercase()
        // Small values need a leading zero. Progress 2 gives 5.1, which becomes "5" and then "05",
        // so the prefix is always two digits.
        if (hexAlpha.length == 1){
            hexAlpha = "0$hexAlpha"
        }
        CJLog.e("apha","$alpha  #$hexAlpha")
        listener.onColorChanged(color.replace("#","#$hexAlpha"))
    }

    fun showWithFont(sticker: StickerAndFont?,panelLip:LinearLayout){
        // Shows the dialog first so the window exists, then makes it screen-wide and as tall as
        // panelLip currently measures.
        show()
        window?.setLayout(AppScreenMgr.getScreenWidth(context),panelLip.height)
        if (sticker == null){
            return
        }
        binding.rvText.adapter.let {
            it as TextListAdapter
            // Matches on content. If the last item is reached without a match, position 0, the
            // custom-text entry, is selected. If the list is empty the selection is left as it
            // was.
            for(i in 0 until it.data.size){
                if (it.data[i].content == sticker.context){
                    val preSelIndex = it.selectedPosition
                    it.selectedPosition = i
                    it.notifyItemChanged(preSelIndex)
                    it.notifyItemChanged(it.selectedPosition)
                    break
                }
                if (i ==it.data.size-1){
                    val preSelIndex = it.selectedPosition
                    it.selectedPosition = 0
                    it.notifyItemChanged(preSelIndex)
                    it.notifyItemChanged(it.selectedPosition)
                }

            }
            binding.rvText.scrollToPosition(it.selectedPosition)
        }

        binding.rvColor.adapter.let {
            it as TextColorAdapter
            for(i in 0 until it.data.size){
                // A suffix match ignores any alpha prefix, so "#7F1A2B3C" matches an item
                // "#1A2B3C". If colorRgb is null the !! throws. If no item matches, the previous
                // selection stays.
                if (sticker.colorRgb!!.endsWith(it.data[i].rgb.replace("#",""))){
                    val preSelIndex = it.selectedPosition
                    it.selectedPosition = i
                    it.notifyItemChanged(preSelIndex)
                    it.notifyItemChanged(it.selectedPosition)
                    break
                }
            }
            binding.rvColor.scrollToPosition(it.selectedPosition)
        }

        binding.rvFontStyle.adapter.let {
            it as TextStyleAdapter
            for(i in 0 until it.data.size){
                val preFontType = sticker.fontType
                val fontType = it.data[i].fontType
                // A null fontType matches nothing, so the current font selection stays.
                if (preFontType != null && preFontType == fontType){
                    val preSelIndex = it.selectedPosition
                    it.selectedPosition = i
                    it.notifyItemChanged(preSelIndex)
                    it.notifyItemChanged(it.selectedPosition)
                    break
                }
            }
            binding.rvFontStyle.scrollToPosition(it.selectedPosition)
        }

        val colorAlpha = sticker.colorRgb!!
        // Reads the two hex characters at indices 1 and 2 as 0..255 and maps them onto the seek
        // bar range, e.g. "FF" gives 255/255*100 = 100. Throws if colorRgb is shorter than 3
        // characters or those characters are not hex.
        val alp = colorAlpha.substring(1,3).toInt(16)
        // Truncation can drop a step on the round trip. "7F" is 127, which gives 0.498 × 100 =
        // 49.8, so the bar shows 49 although applyAlpha produced "7F" from progress 50.
        val p = alp.toFloat()/255
        binding.seekBarAph.setProgressInit((p*(binding.seekBarAph.maxValue-binding.seekBarAph.minValue)).toInt())
    }

    override fun show() {
        // Repeat calls while the panel is visible are ignored, so super.show runs only once until
        // the panel is dismissed.
        if(isShowing){
            return
        }
        super.show()
    }

    fun selectTab(tv:View){
        listOf(
            binding.tvPicTab1,
            binding.tvPicTab2,
            binding.tvPicTab3
        ).forEach {
            // Exactly one tab ends up selected, the one equal to tv.
            it.isSelected = it == tv
            // This runs on every pass, and the last pass, after all three flags are set, decides
            // the result. The add button is shown and enabled only on tab 1. Elsewhere it is
            // invisible but keeps its layout space.
            if (binding.tvPicTab1.isSelected){
                binding.ivAddText.isVisible = true
                binding.ivAddText.isEnabled = true
            }else{
                binding.ivAddText.isInvisible = true
                binding.ivAddText.isEnabled = false
            }
        }
    }
}
