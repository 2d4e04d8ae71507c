/*
 * Edits one puzzle item: the activity takes a PuzzleImg and an optional LutData from intent
 * extras, draws the item's pictures and its non-editable stickers into a GLSurfaceView through a
 * VideoRenderer, and places the editable stickers (canModify true) in a StickerView above it. Each
 * editable sticker is paired in stickerFonts with a StickerAndFont record, which the selection
 * callback, the input dialogs and saveAndFinish read back. initViews must run first, since it
 * fills puzzleInfo, renderer and its drawers. saveAndFinish turns each editable sticker's live
 * matrix back into a fractional Border and an angle, and returns the updated PuzzleImg with
 * editIndex as the activity result.
 */
package com.xk.doutuan.source.activity

import action.DeleteIconAction
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.PicEditBinding
import app.ui.callback.PicEditStickerDataLambda
import app.ui.callback.PicEditStickerListener2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.extention.dp
import com.cj.common.jni.JNIUtil
import com.cj.common.log.CJLog
import com.xk.doutuan.App
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dramamaster.entity.GLLutRes
import com.xk.doutuan.dramamaster.entity.LutData
import com.xk.doutuan.dramamaster.view.sticker.StickerIconAction
import com.xk.doutuan.dramamaster.view.sticker.StickerView
import com.xk.doutuan.mediacodec_opengl.entity.Border
import com.xk.doutuan.mediacodec_opengl.entity.PuzzleImg
import com.xk.doutuan.source.model.StickerAndFont
import com.xk.doutuan.test.PicGestureView
import app.ui.setThrottledClickListener
import font.FontLoader
import input.TextInputDialog
import input.TextStickerDialog
import app.media.ResourceBitmapLoader
import media.BitmapDownloadTask
import app.core.ImageUtils
import app.core.MediaFiles
import app.core.StickerRenderer
import app.render.BorderLayer
import app.render.BorderLutFilter
import app.render.GlFilter
import app.render.VideoRenderer
import sticker.AttachStickerRunnable
import sticker.ImageSticker
import sticker.Sticker
import sticker.StickerIcon
import sticker.TextSticker
import source.viewmodel2.SourceViewModel

// 路由路径：素材编辑页面
@Route(path = "/app/pic_edit")
class PicEditActivity : DCBaseActivity<PicEditBinding>() {
    // 素材信息
    private lateinit var puzzleInfo: PuzzleImg
    /**
     * Holds the drawer list for the GL surface; initViews fills it once with every picture first
     * and every non-editable sticker after, in that order.
     */
    lateinit var renderer: VideoRenderer
    /**
     * Optional; when it is absent, or its lutName resolves to no resource, the pictures are set up
     * with a null GLLutRes.
     */
    private var lutData: LutData? = null
    // 画布宽度常量
    private val canvasWidth = 1080f
    // 图片滤镜列表
    val pictures = ArrayList<GlFilter>()
    // 图片手势视图列表
    val picGestureViews = ArrayList<PicGestureView>()
    // 当前选中索引
    var selectedIndex = 1

    // 编辑索引，通过路由注解自动注入
    @Autowired(name = "editIndex")
    @JvmField
    var editIndex: Int = -1

    // 当前选中的贴纸对象
    var selectedSticker: Sticker? = null
    // 文字贴纸编辑弹窗
    var popupDialog: TextStickerDialog? = null
    // ViewModel延迟初始化
    val viewModel: SourceViewModel by viewModels()
    // 贴纸与字体映射表
    val stickerFonts = mutableMapOf<Sticker, StickerAndFont>()
    // LUT 图片加载器
    private val bitmapLoader = ResourceBitmapLoader()

    // 文字输入对话框延迟初始化
    private val progressDialogLazy: Lazy<TextInputDialog> = lazy {
        // Built on the first read of progressDialog; onStickerSelected reads it even when the
        // selection is cleared, so the dialog may be created at that point.
        TextInputDialog(this, StickerTextListener(this))
    }

    // 初始化视图
    override fun initViews(savedInstanceState: Bundle?) {
        // Must run before anything reads editIndex; it copies the editIndex extra and leaves -1
        // when the extra is missing.
        ARouter.getInstance().inject(this)
        // 获取素材信息
        val puzzleInfoArg = intent.getSerializableExtra("puzzleInfo")
        // puzzleInfo is lateinit, so this extra is required: without it the first read further
        // down throws.
        if (null != puzzleInfoArg) this.puzzleInfo = puzzleInfoArg as PuzzleImg
        // 获取Lut数据
        val lutDataArg = intent.getSerializableExtra("lutData")
        if (null != lutDataArg) this.lutData = lutDataArg as LutData
        // 设置返回按钮点击监听
        binding.ivBack.setThrottledClickListener {
            saveAndFinish()
        }
        // 设置确认按钮点击监听
        binding.tvSave.setThrottledClickListener {
            saveAndFinish()
        }
        // 设置贴纸视图监听器
        binding.stickerView.stickerListener = PicEditStickerListener2(this, binding)
        // 设置标签页1点击监听
        binding.tvTab1.setThrottledClickListener {
            onTabClick(binding.tvTab1)
        }
        // 设置标签页2点击监听
        binding.tvTab2.setThrottledClickListener {
            onTabClick(binding.tvTab2)
        }
        // 设置标签页3点击监听
        binding.tvTab3.setThrottledClickListener {
            onTabClick(binding.tvTab3)
        }
        // 设置顶部布局点击监听
        binding.layoutTop.setOnClickListener {
            clearSelection()
        }
        // 查询贴纸数据
        querySticker()
        // 初始化贴纸删除图标
        var drawable = ContextCompat.getDrawable(this, 2131689696)
        val deleteIcon = StickerIcon(drawable!!, 0)
        deleteIcon.action = DeleteIconAction()
        // 初始化贴纸操作图标
        drawable = ContextCompat.getDrawable(this, 2131689698)
        val zoomIcon = StickerIcon(drawable!!, 3)
        zoomIcon.action = StickerIconAction()

        val icons = listOf(deleteIcon, zoomIcon)
        binding.stickerView.setIcons(icons)
        binding.stickerView.isLocked = true
        binding.stickerView.postInvalidate()
        // ==================== 渲染器初始化 ====================
        renderer = VideoRenderer()
        binding.glSurface.setEGLContextClientVersion(2)
        binding.glSurface.setRenderer(renderer)
        // Frames are drawn only on requestRender, which is why a render is requested once all
        // drawers are in place.
        binding.glSurface.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY

        // ==================== 加载 LUT ====================
        val lutData = this.lutData
        var lutRes: GLLutRes? = null
        if (lutData != null) {
            val lutName = lutData.lutName
            val degree = lutData.degree
            var lutBitmap: Bitmap? = null
            if (!lutName.isNullOrEmpty()) {
                val resId = ImageUtils.getResId(this, lutName)
                // A LUT is built only when lutName names an existing resource (getResId above 0);
                // otherwise lutRes stays null.
                if (resId > 0) {
                    lutBitmap = bitmapLoader.loadBitmap(resId)
                }
            }
            if (lutBitmap != null) {
                val buffer = ImageUtils.toByteBuffer(lutBitmap)
                buffer?.position(0)
                // degree is scaled by 1/100, so a stored degree of 80 becomes 0.8.
                lutRes = GLLutRes(lutName, degree / 100f, buffer!!, lutBitmap.width, lutBitmap.height)
            }
        }

        // ==================== 加载图片和区域边框 ====================
        val puzzleOfPictures = puzzleInfo.puzzleOfPics
        // stickerAndFont is split by canModify: false entries are rendered into GL below, true
        // entries become StickerView stickers after layout.
        val stickerAndFonts = puzzleInfo.stickerAndFont

        // Cleared so that pictures lines up index for index with puzzleOfPics.
        pictures.clear()
        val filterCount = puzzleOfPictures.size
        val allDrawers = ArrayList<GlFilter>()

        // 加载素材图片
        for (i in 0 until filterCount) {

            CJLog.d("素材图片路径:${puzzleOfPictures[i]}")
            // 加载图片
            val bitmap = BitmapFactory.decodeFile(puzzleOfPictures[i].picture)!!

            // 创建滤镜（每个图片独立）
            val newRender = BorderLutFilter(this, bitmap)

            // 设置区域边框和图片边框
            val picBorder = puzzleOfPictures[i].picBorder
            val areaBorder = puzzleOfPictures[i].areaBorder
            val flip = puzzleOfPictures[i].flip
            // Each picture gets its own area and picture borders, but every filter receives the
            // same lutRes.
            newRender.setBorders(areaBorder, picBorder, lutRes)
            newRender.flip = flip
            pictures.add(newRender)
            allDrawers.add(newRender)
            if (i == filterCount - 1) CJLog.d("素材图片路径结束")
        }

        // ==================== 加载贴纸 ====================
        if (stickerAndFonts.size > 0) {
            for (sticker in stickerAndFonts) {
                // Editable stickers are skipped here and rebuilt in the StickerView post block
                // instead, so each sticker is drawn by exactly one of the two layers.
                if (sticker.canModify) continue

                var drawer: GlFilter? = null
                // Any type other than 2 is handled as text; a text sticker with null or blank
                // content gets no drawer and does not appear in the GL output.
                if (sticker.type != 2) {
                    // 文字贴纸
                    val textContext = sticker.context

                    if (textContext != null && !textContext.isBlank()) {
                        // The text is rasterised into a bitmap sized against the 1080 canvas
                        // width, then placed by its border and rotated by its stored angle.
                        val textBitmap = StickerRenderer.renderStickerText(this, sticker, canvasWidth.toInt(), 23f)
                        drawer = BorderLayer(this, textBitmap)
                        drawer.setBorder(sticker.border)
                        drawer.rotate(sticker.angle!!.toFloat())
                    }
                } else {
                    // 图片贴纸
                    val bitmap = BitmapFactory.decodeFile(sticker.localPaperAddress)
                    drawer = BorderLayer(this, bitmap)
                    drawer.setBorder(sticker.border)
                    drawer.rotate(sticker.angle!!.toFloat())
                }
                // drawer stays null only in the blank-text case, so that sticker is not added.
                drawer?.let { allDrawers.add(it) }
            }
        }

        // ==================== 设置给渲染器 ====================
        renderer.apply {
            drawers.clear()  // 先清空
            // Each drawer receives its own texture name from glGenTextures before it is added, so
            // no two layers share a texture.
            allDrawers.forEach { drawer ->
                // 为每个 GlFilter 生成唯一的纹理 ID
                val textureId = IntArray(1)
                GLES20.glGenTextures(1, textureId, 0)
                drawer.setTextureId(textureId[0])
                addDrawer(drawer)
            }
        }

        // 触发重绘
        binding.glSurface.requestRender()
        // 在贴纸视图布局完成后执行
        binding.stickerView.post { onTabClick(binding.tvTab2) }
        val stickerView = binding.stickerView
        // Posting waits for the StickerView layout, because stored borders are fractions of its
        // width and height. This block runs after the tab 2 post queued just before it.
        stickerView.post {
            // 恢复可编辑的贴纸
            for (font in getPuzzleInfo().stickerAndFont) {
                if (font.canModify) {
                    if (font.type == 2) {
                        // Type 2 is rebuilt as an image sticker from its local file; every other
                        // type is rebuilt as text from its content, colour and font type.
                        addImageSticker(font.localPaperAddress!!, font.border, font.angle)
                    } else {
                        addTextSticker(font.context!!, font.colorRgb!!, font.fontType!!, font.border, font.angle)
                    }
                }
            }
        }
    }

    override fun getThemeResId(): Int {
        return 2131099963;
    }

    // 创建视图绑定，缺少必需的子视图时抛出异常
    override fun getViewBinding(): PicEditBinding {
        // Each required child is looked up in turn, and id is updated before every lookup, so on
        // the first miss the exception below names that id. Some lookups are only checked and are
        // not passed into PicEditBinding.
        val view = layoutInflater.inflate(2131558460, null, false)
        var id = 2131362201
        val glSurface = ViewBindings.findChildViewById<GLSurfaceView>(view, id)
        if (glSurface != null) {
            id = 2131362302
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivBack != null) {
                id = 2131362293
                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                    id = 2131362471
                    val layoutBottom = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (layoutBottom != null) {
                        id = 2131362560
                        val layoutTop = ViewBindings.findChildViewById<LinearLayout>(view, id)
                        if (layoutTop != null) {
                            id = 2131362915
                            val stickerView = ViewBindings.findChildViewById<StickerView>(view, id)
                            if (stickerView != null) {
                                id = 2131362930
                                val tabRecycler = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                if (tabRecycler != null) {
                                    id = 2131362931
                                    val tabFrame = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                    if (tabFrame != null) {
                                        id = 2131363064
                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                            id = 2131363241
                                            val tvSave = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvSave != null) {
                                                id = 2131363065
                                                val tvTab1 = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (tvTab1 != null) {
                                                    id = 2131363066
                                                    val tvTab2 = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (tvTab2 != null) {
                                                        id = 2131363067
                                                        val tvTab3 = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (tvTab3 != null) {
                                                            id = com.bytedance.sdk.open.aweme.R.id.tv_title
                                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                return PicEditBinding(
                                                                    view as ConstraintLayout, glSurface, ivBack,
                                                                    layoutBottom, layoutTop, stickerView, tabRecycler,
                                                                    tabFrame, tvSave, tvTab1, tvTab2, tvTab3
                                                                )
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
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isNotCircleSource(): Boolean {
        return false;
    }

    override fun isNotDramaHandle(): Boolean {
        return false;
    }

    // 取消所有图片的选中状态
    fun clearSelection() {
        // Resets only the picture gesture views; stickers keep their state.
        for (view in picGestureViews) {
            view.selectState = false
        }
        selectedIndex = -1
    }

    // 当前触摸的贴纸改变
    fun onStickerSelected(sticker: Sticker?) {
        // A null sticker closes the text input dialog, and the assignment at the end clears
        // selectedSticker.
        if (sticker == null) {
            progressDialog.dismiss()
        } else {
            if (sticker is TextSticker) {
                // When nothing is selected yet, the touched text sticker counts as already
                // selected, so the first tap opens the text input straight away.
                if (selectedSticker == null) {
                    selectedSticker = sticker
                }
                // Tapping the selected text sticker again opens the input dialog with its stored
                // text; the stickerFonts entry must exist and hold non-null context.
                if (sticker == selectedSticker) {
                    popupDialog?.dismiss()
                    // 再次点击文字
                    val context = stickerFonts[sticker]?.context
                    progressDialog.text = context!!
                    progressDialog.show()
                    // Redraws the StickerView when the dialog closes so the edited text shows.
                    progressDialog.setOnDismissListener { binding.stickerView.invalidate() }
                } else {
                    // 显示编辑键盘
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    } else if (null != popupDialog) {
                        val font = stickerFonts[sticker]!!
                        popupDialog?.showWithFont(font, binding.layoutBottom)
                    }
                }
            } else if (sticker is ImageSticker) {
                // 点击图片贴纸
                progressDialog.dismiss()
                popupDialog?.dismiss()
            }
        }
        // Runs in every branch, so the next call compares against this sticker, or against null.
        selectedSticker = sticker
    }

    // 添加图片贴纸
    fun addImageSticker(imagePath: String, b: Border?, rotate: Int?) {
        // The file is decoded and rescaled so that both sides become 129.dp, without keeping the
        // aspect ratio; if 129.dp were 200 px, a 400x200 bitmap would get factors 0.5 and 1.0.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        val width = bitmap.width
        val height = bitmap.height
        val newWidth = 129.dp
        val newHeight = 129.dp
        // 计算缩放比例
        val scaleWidth: Float = newWidth.toFloat() / width
        val scaleHeight: Float = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        val newbm: Bitmap =
            Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        val imageSticker : ImageSticker;
        //默认位置
        if(b == null){
            // Without a border the sticker takes the StickerView's own default placement: it is
            // attached at once if the view is laid out, otherwise through a posted runnable.
            imageSticker = ImageSticker(BitmapDrawable(resources, newbm))
            val stickerView = binding.stickerView
            if (ViewCompat.isLaidOut(stickerView)) {
                stickerView.attachSticker(imageSticker)
            } else {
                stickerView.post(AttachStickerRunnable(stickerView, imageSticker))
            }
        }else{
            val stickerView = binding.stickerView
            val drawable = BitmapDrawable(resources, newbm)
            val left = b.left
            val top = b.top
            val right = b.right
            val bottom = b.bottom
            val angle = rotate!!.toFloat()
            CJLog.e(left, right, top, bottom, angle)
            // Border values are fractions of the StickerView size. With left 0.1, right 0.5, top
            // 0.2, bottom 0.4 on a 1000x1000 view, the box is 400x200 at (100, 200); a 200x100
            // sticker gets scale min(2, 2) = 2 about its top-left corner, then turns about its
            // centre.
            val stickerWidth = (right - left) * stickerView.width
            val stickerHeight = (bottom - top) * stickerView.height
            imageSticker = ImageSticker(drawable)
            val stickerMatrix = imageSticker.matrix
            stickerMatrix.postTranslate(left * stickerView.width, top * stickerView.height)
            val scale = Math.min(stickerWidth / imageSticker.getWidth(), stickerHeight / imageSticker.getHeight())
            stickerMatrix.postScale(
                scale, scale,
                imageSticker.getMappedBoundPoints()[0], imageSticker.getMappedBoundPoints()[1]
            )
            // Angles above 180 become their negative equivalent, so a stored 270 rotates by -90.
            stickerMatrix.postRotate(
                if (angle > 180f) angle - 360f else angle,
                imageSticker.getMappedCenterPoint().x, imageSticker.getMappedCenterPoint().y
            )
            // The sticker is added directly, not through attachSticker, so the computed matrix is
            // kept; the listener is notified and the view redrawn here.
            stickerView.handlingSticker = imageSticker
            stickerView.stickers.add(imageSticker)
            stickerView.stickerListener?.onStickerAdded(imageSticker)
            stickerView.invalidate()
        }

        // Every added image sticker is registered as an editable type 2 record; saveAndFinish
        // later fills in its border and angle from the live matrix.
        val font = StickerAndFont()
        font.type = 2
        font.localPaperAddress = imagePath
        font.canModify = true
        stickerFonts[imageSticker] = font
    }

    // 添加文字贴纸
    fun addTextSticker(
        textContext: String, colorRgb: String, fontType: Int, b: Border?, rotate: Int?
    ) {
        // 默认位置
        val textSticker = if(b == null){
            // The default-placement branch mirrors addImageSticker, after the text, colour and
            // typeface are set and the text is resized.
            TextSticker(App.Companion.getAppContext()).apply {
                text = textContext
                setTextColor(colorRgb)
                textPaint.typeface = FontLoader.getTypeface(this@PicEditActivity, fontType)
                resizeText()
                val stickerView = binding.stickerView
                if (ViewCompat.isLaidOut(stickerView)) {
                    stickerView.attachSticker(this)
                } else {
                    stickerView.post(AttachStickerRunnable(stickerView, this))
                }
            }
        }else{
            val stickerView = binding.stickerView
            val typeface = FontLoader.getTypeface(this, fontType)
            val left = b.left
            val top = b.top
            val right = b.right
            val bottom = b.bottom
            val angle = rotate!!.toFloat()
            val stickerWidth = (right - left) * stickerView.width
            val stickerHeight = (bottom - top) * stickerView.height
            val sticker = TextSticker(App.Companion.getAppContext())
            sticker.text = textContext
            sticker.setTextColor(colorRgb)
            sticker.textPaint.typeface = typeface
            sticker.resizeText()
            val stickerMatrix = sticker.matrix
            stickerMatrix.postTranslate(left * stickerView.width, top * stickerView.height)
            // Scaling uses the measured text size cut to whole pixels, so the text fills the
            // stored box the same way an image sticker does.
            val scale = Math.min(
                stickerWidth / sticker.measureWidth().toInt(),
                stickerHeight / sticker.measureHeight().toInt()
            )
            stickerMatrix.postScale(
                scale, scale,
                sticker.getMappedBoundPoints()[0], sticker.getMappedBoundPoints()[1]
            )
            stickerMatrix.postRotate(
                if (angle > 180f) angle - 360f else angle,
                sticker.getMappedCenterPoint().x, sticker.getMappedCenterPoint().y
            )
            stickerView.handlingSticker = sticker
            stickerView.stickers.add(sticker)
            stickerView.stickerListener?.onStickerAdded(sticker)
            stickerView.invalidate()
            sticker
        }
        // Registered as a type 1 record with the text, colour and font type, so the input dialog
        // and saveAndFinish can read them back.
        val font = StickerAndFont()
        font.type = 1
        font.context = textContext
        font.fontType = fontType
        font.colorRgb = colorRgb
        font.canModify = true
        this.stickerFonts[textSticker] = font
    }

    // 查询贴纸数据
    private fun querySticker() {
        // Sticker data is observed with this activity as lifecycle owner, and each emission goes
        // to PicEditStickerDataLambda.
        val stickerDataCallback = PicEditStickerDataLambda(this)
        viewModel.getStickerData().observe(this) { stickerDataCallback(it) }
    }

    // 文字输入对话框
    val progressDialog by progressDialogLazy

    // 标签页点击处理
    fun onTabClick(view: View) {
        // Tabs 1 and 2 share the RecyclerView and tab 3 uses the FrameLayout; afterwards only the
        // clicked tab is marked selected.
        if (view == binding.tvTab1 || view == binding.tvTab2) {
            binding.tabRecycler.visibility = View.VISIBLE
            binding.tabFrame.visibility = View.GONE
        } else {
            binding.tabRecycler.visibility = View.GONE
            binding.tabFrame.visibility = View.VISIBLE
        }

        listOf<View>(
            binding.tvTab1, binding.tvTab2, binding.tvTab3
        ).forEach {
            it.isSelected = it == view
        }
    }

    fun getPuzzleInfo(): PuzzleImg {
        return puzzleInfo
    }

    // 保存并结束
    fun saveAndFinish() {
        // Collects the current geometry of every editable sticker in stickerFonts.
        val addSticker: MutableList<StickerAndFont> = ArrayList<StickerAndFont>()
        for ((key, value) in stickerFonts) {
            if (value.canModify == true) {
                // The box is the unrotated sticker size scaled by the matrix and centred on its
                // mapped centre, divided by the view size. With centre (300, 400), scale 2, size
                // 100x50 and a 1000x1000 view it gives left 0.2, top 0.35, right 0.4, bottom 0.45,
                // which addImageSticker and addTextSticker can place again.
                val border = Border(
                    (key.getMappedCenterPoint().x - key.getMatrixScale(key.matrix) * key.getWidth() / 2f) / binding.stickerView.width,
                    (key.getMappedCenterPoint().y - key.getMatrixScale(key.matrix) * key.getHeight() / 2f) / binding.stickerView.height,
                    (key.getMappedCenterPoint().x + key.getMatrixScale(key.matrix) * key.getWidth() / 2f) / binding.stickerView.width,
                    (key.getMappedCenterPoint().y + key.getMatrixScale(key.matrix) * key.getHeight() / 2f) / binding.stickerView.height
                )
                value.border = border
                // Angles are stored as positive values: -90 becomes 270, and 0 becomes 360, which
                // restores as 0 because it is above 180.
                value.angle = if (key.getMatrixAngle(key.matrix) > 0) key.getMatrixAngle(key.matrix)
                    .toInt() else (360 + key.getMatrixAngle(key.matrix)).toInt()
                // Text stickers whose content equals the literal below are left out; image
                // stickers are always kept.
                if (value.type == 1) {
                    if (value.context != "点击输入文字") {
                        addSticker.add(value)
                    }
                } else if (value.type == 2) {
                    addSticker.add(value)
                }
            }
        }
        val intent = Intent()
        val puzzleInfoArg = intent.getSerializableExtra("puzzleInfo")
        if (null != puzzleInfoArg) this.puzzleInfo = puzzleInfoArg as PuzzleImg

        //移除
        val allStickerAndFonts = this.puzzleInfo.stickerAndFont
        // Non-editable entries keep their original order, and the current editable ones are
        // appended after them, replacing the old editable entries.
        val newList : MutableList<StickerAndFont> = mutableListOf<StickerAndFont>();
        for ( st in allStickerAndFonts){
            if(!st.canModify){
                newList.add(st)
            }
        }

        this.puzzleInfo.stickerAndFont.clear()
        this.puzzleInfo.stickerAndFont.addAll(newList)
        this.puzzleInfo.stickerAndFont.addAll(addSticker)
        // 将素材实体类存入intent
        intent.putExtra("puzzleInfo", this.puzzleInfo)
        // 将素材编辑类的索引存入intent
        intent.putExtra("editIndex", this.editIndex)
        // Result code 101 together with editIndex tells the caller which item to replace with the
        // returned puzzleInfo.
        setResult(101, intent)
        finish()
    }

    companion object {
        // 无选择索引
        const val INDEX_NONE = 0

        // 获取本地文件路径，不存在时先在子线程保存图片
        @JvmStatic
        fun getCachedFilePath(bitmapDrawable: BitmapDrawable, paperAddress: String, callback: (String) -> Unit) {
            // An empty path means there is no local copy; the bitmap is then written on a new
            // thread under a file name taken from the MD5 of paperAddress.
            val path = MediaFiles.getLocalPath(0, paperAddress, true)
            if (path.length == 0) {
                val bitmap = bitmapDrawable.bitmap
                val fileName = JNIUtil.md5(paperAddress.toByteArray())
                val saveCallback = object : MediaFiles.SaveCallback {
                    // callback fires only on completion; onFailure does nothing, so the caller
                    // receives no path if saving fails.
                    override fun onComplete(code: Int, savedPath: String, success: Boolean) {
                        callback(savedPath)
                    }

                    override fun onStart() {}

                    override fun onFailure() {}

                    override fun onProgress(progress: Int) {}
                }
                Thread(BitmapDownloadTask(bitmap, saveCallback, fileName, false, false)).start()
            } else {
                callback(path)
            }
        }
    }
}
