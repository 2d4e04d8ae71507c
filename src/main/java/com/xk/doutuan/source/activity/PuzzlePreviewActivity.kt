/*
 * Builds puzzle collages from the serialized clip rules passed in the intent, draws each one with
 * a GLSurfaceView renderer, captures the frame and shows the captured bitmaps in a two-column
 * grid. initViews turns every edit entry that has segments into a PuzzleImg. Each picture in it
 * gets a randomly chosen layout slot from createBorders and a centre crop that matches the slot's
 * aspect, and the entry's sticker and text layers are added. renderPuzzle loads one PuzzleImg into
 * the renderer as drawers and requests a frame; showPuzzle saves the result and starts the next
 * render, so the puzzles are rendered one at a time. bitmaps, savedPaths, the adapter items and
 * puzzleImgs are parallel lists kept in the same order. currentIndex and editIndex pick which
 * entry is rendered or replaced.
 */
package com.xk.doutuan.source.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import binding.PuzzlePreviewBinding
import app.ui.callback.ContentLoadedHandler
import app.ui.callback.DiscardStringHandler
import app.ui.callback.EmptyStringHandler
import app.ui.callback.PuzzleBitmapCallback
import app.ui.callback.PuzzleErrorHandler
import com.cj.common.extention.getDp
import com.cj.common.extention.gridLayout
import com.cj.common.log.CJLog
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.dramamaster.entity.GLLutRes
import com.xk.doutuan.mediacodec_opengl.entity.Border
import com.xk.doutuan.mediacodec_opengl.entity.PuzzleImg
import com.xk.doutuan.source.model.MaterialImg
import com.xk.doutuan.source.model.StickerAndFont
import com.xk.doutuan.source.model.VideoClipRules
import app.recycler.GridDividerDecoration
import app.dialog.ImageActionDialog
import app.dialog.ProgressBaseDialog
import app.adapter.BitmapSelectBinder
import app.adapter.SelectionListener
import app.core.ImageUtils
import app.core.StickerRenderer
import app.media.ResourceBitmapLoader
import app.render.BorderLayer
import app.render.BorderLutFilter
import app.render.GlFilter
import app.render.VideoRenderer
import app.core.MediaFiles
import app.ui.listeners.ViewClickListener
import app.callbacks.MultiActionListener
import app.main.common.CommonViewModel
import app.main.common.VideoContentCoroutine
import java.nio.Buffer
import java.util.Random
import java.io.File

class PuzzlePreviewActivity : DCBaseActivity<PuzzlePreviewBinding>() {

    /**
     * Assigned in initViews and used by every renderPuzzle call, so renderPuzzle must not run
     * before initViews has created it.
     */
    private lateinit var render: VideoRenderer
    /**
     * Stays false while the first chain of renders is running and is set by showPuzzle once every
     * puzzle has been captured. After that, showPuzzle treats incoming bitmaps as replacements at
     * editIndex.
     */
    private var loaded = false
    // 当前渲染的拼图索引
    private var currentIndex = 0
    var clipRules: VideoClipRules? = null
    /**
     * Built from the clip rules' filter before the first render. Every BorderLutFilter receives
     * it, whether or not it is null.
     */
    private var lutRes: GLLutRes? = null
    /**
     * Half of 8% of the current slot's width and height. Both values are recomputed for each
     * picture in the layout loop.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    interface PreviewCallback {
        fun onComplete()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Returns layout templates in normalized 0..1 coordinates (left, top, right, bottom). A
         * count of 2 or 4 has one template, 3 and 5 have three each, and any other count gets a
         * single full-canvas border. Callers pick template t and piece j at index t*num+j, so each
         * template's borders must stay contiguous and in piece order. The list length must also be
         * a multiple of num.
         */
        fun createBorders(num: Int): ArrayList<Border> {
            val borders: ArrayList<Border>
            when (num) {
                // One template: a top band of 60% height above a bottom band of 40%.
                2 -> {
                    borders = arrayListOf(
                        Border(0f, 0f, 1f, 0.6f),
                        Border(0f, 0.6f, 1f, 1f),
                    )
                }
                // Three templates of three pieces: three horizontal bands, then two squares above
                // a full-width bottom half, then a full-width top half above two squares.
                3 -> {
                    borders = arrayListOf(
                        Border(0f, 0f, 1f, 0.33f),
                        Border(0f, 0.33f, 1f, 0.67f),
                        Border(0f, 0.67f, 1f, 1f),

                        Border(0f, 0f, 0.5f, 0.5f),
                        Border(0.5f, 0f, 1f, 0.5f),
                        Border(0f, 0.5f, 1f, 1f),

                        Border(0f, 0f, 1f, 0.5f),
                        Border(0f, 0.5f, 0.5f, 1f),
                        Border(0.5f, 0.5f, 1f, 1f),
                    )
                }
                4 -> {

                    // A single 2x2 grid, filled left to right and then top to bottom.
                    borders = arrayListOf(
                        Border(0f, 0f, 0.5f, 0.5f),
                        Border(0.5f, 0f, 1f, 0.5f),
                        Border(0f, 0.5f, 0.5f, 1f),
                        Border(0.5f, 0.5f, 1f, 1f),
                    )
                }
                5 -> {
                    // Three templates of five pieces on a grid of thirds. Each one makes a
                    // different row full width: the middle row, then the top row, then the bottom
                    // row.
                    borders = arrayListOf(
                        Border(0f, 0f, 0.5f, 0.33f),
                        Border(0.5f, 0f, 1f, 0.33f),
                        Border(0f, 0.33f, 1f, 0.67f),
                        Border(0f, 0.67f, 0.5f, 1f),
                        Border(0.5f, 0.67f, 1f, 1f),

                        Border(0f, 0f, 1f, 0.33f),
                        Border(0f, 0.33f, 0.5f, 0.67f),
                        Border(0.5f, 0.33f, 1f, 0.67f),
                        Border(0f, 0.67f, 0.5f, 1f),
                        Border(0.5f, 0.67f, 1f, 1f),

                        Border(0f, 0f, 0.5f, 0.33f),
                        Border(0.5f, 0f, 1f, 0.33f),
                        Border(0f, 0.33f, 0.5f, 0.67f),
                        Border(0.5f, 0.33f, 1f, 0.67f),
                        Border(0f, 0.67f, 1f, 1f),
                    )
                }
                else -> {
                    borders = arrayListOf(
                        Border(0f, 0f, 1f, 1f)
                    )
                }
            }

            return borders
        }
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }


    override fun initViews(savedInstanceState: Bundle?) {

        // The extra is read once to test for presence and again to cast it. A missing extra leaves
        // clipRules null, so no puzzles are built.
        val rules = intent.getSerializableExtra("synthetic_rules")
        detailIds = intent.getStringExtra("detailIds") ?: ""
        moduleId = intent.getStringExtra("moduleId") ?: ""
        managerId = intent.getStringExtra("managerId") ?: ""
        if (rules != null){
            clipRules = intent.getSerializableExtra("synthetic_rules") as VideoClipRules?
        }
        shareId = intent.getStringExtra("share_id") ?: ""
        commonViewModel.value.apiRequest(VideoContentCoroutine(commonViewModel.value,moduleId),PuzzleErrorHandler(this)).observe(this, ContentLoadedHandler(this)::invoke)
        CJLog.i("detailIds=$detailIds")
        if (detailIds.isNotEmpty()){
            // The last character of detailIds is dropped before sending. For example, "abc" is
            // sent as "ab". When detailIds is empty, the else branch sends "" with a different
            // observer.
            commonViewModel.value.
            requestShareIdDownload(2, detailIds.substring(0,detailIds.length-1),moduleId,managerId).observe(this,DiscardStringHandler)
        }else{
            commonViewModel.value.
            requestShareIdDownload(2,"",moduleId,managerId).observe(this,EmptyStringHandler)
        }

        render = VideoRenderer()
        // Receives the frames the renderer captures. The showPuzzle doc comment describes the path
        // by which they reach it.
        render.bitmapCallback = PuzzleBitmapCallback(this)

        // 设置 GLSurfaceView
        binding.glSurfaceView.setEGLContextClientVersion(2)
        // setEGLContextClientVersion must precede setRenderer, because the version is fixed once
        // the renderer's GL thread starts.
        binding.glSurfaceView.setRenderer(render)
        // Frames are drawn only when requestRender is called, so each renderPuzzle call produces
        // one draw.
        binding.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)

        if (clipRules != null){
            var index = 0

            // index counts only the entries that actually produced a PuzzleImg, so
            // puzzleImgs[index] is always the PuzzleImg just added for this entry.
            clipRules?.editDetaillist?.let {
                for(editDetailList in it ){
                    val segmentList = editDetailList.segmentList
                    if (segmentList != null && segmentList.isNotEmpty()) {
                        puzzleImgs.add(PuzzleImg(arrayListOf(),arrayListOf()))
                        val num  = segmentList.size
                        val borderList = if(num > 1){
                            createBorders(num)
                        } else{
                            createBorders(num)
                        }
                        // Picks one template. For num = 3 the list holds 9 borders, so the
                        // template index is 0 to 2; template 1 uses borders 3, 4 and 5.
                        val modelIndex = Random().nextInt(borderList.size/num)
                        CJLog.d("modelIndex:$modelIndex||num:$num||borderList.size/numPic"+borderList.size/num)
                        for(j in 0 until num ){ // 当前图片的边界
                            // A segment without a local file is skipped, so a PuzzleImg can hold
                            // fewer pictures than the layout has slots.
                            val file = segmentList[j].localFileAddress ?: continue
                            val puzzleOfPics = puzzleImgs[index].puzzleOfPics
                            val img = MaterialImg()
                            val bmWidth: Float
                            val bmHeight: Float
                            val bitmap = BitmapFactory.decodeFile(file)
                            val border = borderList[modelIndex*num+j] // 当前图片位置
                            // 获取图片原始宽高
                            bmWidth = bitmap.width.toFloat()
                            bmHeight = bitmap.height.toFloat()

                            // The slot is grown by 4% of its size on each side before its aspect
                            // is measured. For Border(0,0,0.5,0.5): offsetX = 0.5*0.08/2 = 0.02,
                            // so the width fraction is 0.54 and the area is 583.2 by 777.6 on the
                            // 1080x1440 canvas. areaBorder itself still stores the ungrown border.
                            offsetX = (border.right-border.left)*0.08f/2f
                            offsetY = (border.bottom-border.top)*0.08f/2f

                            val bOL = border.left-offsetX
                            val bOT = border.top-offsetY
                            val bOR = border.right+offsetX
                            val bOB = border.bottom+offsetY

                            val areaWidth: Float = baseWidth * (bOR-bOL)
                            val areHeight: Float = baseHeight * (bOB-bOT)
                            CJLog.d(
                                "border:$border" +
                                        "||areaWidth:${areaWidth}" +
                                        "||areHeight:${areHeight}"
                            )
                            val areaRatio = areaWidth / areHeight
                            val bitmapRatio = bmWidth / bmHeight

                            val scaleX: Float
                            val scaleY: Float
                            // Keeps the whole axis along which the picture is relatively narrower
                            // and trims the other axis to the area's aspect, truncated to whole
                            // pixels. Example: area ratio 0.75 with a 4000x3000 bitmap (ratio
                            // 1.33) takes the else branch. scaleY = 1 and scaleX =
                            // (0.75*3000).toInt()/4000 = 2250/4000 = 0.5625.
                            if (areaRatio >= bitmapRatio) {
                                // 区域更宽，保留整幅宽度，按区域比例裁剪高度
                                val cropWidth = (1f * bmWidth).toInt().toFloat()
                                scaleX = cropWidth / bmWidth
                                scaleY = (cropWidth / areaRatio).toInt() / bmHeight
                            } else {
                                // 区域更高，保留整幅高度，按区域比例裁剪宽度
                                val cropHeight = (1f * bmHeight).toInt().toFloat()
                                scaleY = cropHeight / bmHeight
                                scaleX = (areaRatio * cropHeight).toInt() / bmWidth
                            }

                            // 计算picBorder（归一化坐标）: 以中心裁剪
                            val halfScaleX = (1f-scaleX) / 2f
                            val halfScaleY = (1f-scaleY) / 2f

                            val picBorder = Border(
                                left = halfScaleX,
                                top = halfScaleY,
                                right = halfScaleX+scaleX,
                                bottom = halfScaleY+scaleY
                            )

                            img.areaBorder = border
                            img.picBorder = picBorder
                            CJLog.d("边界值|显示${img.areaBorder}|图片区域:${img.picBorder}")

                            img.picture = file
                            // Only the dimensions were needed here. renderPuzzle decodes the file
                            // again from img.picture.
                            bitmap.recycle()

                            puzzleOfPics.add(img)
                        }
                        // Each attribute becomes a layer whose border is derived from x, y, width
                        // and height, for example x 0.1, width 0.3 gives left 0.1 and right 0.4.
                        // Type 1 copies the text, font and colour fields, and every other type
                        // copies only the image path.
                        editDetailList.attributeVoList?.let { attributeVoList ->
                            if (attributeVoList.isNotEmpty()){
                                for(k in 0 until attributeVoList.size){
                                    val stickerAndFront = StickerAndFont()
                                    stickerAndFront.type = attributeVoList[k].type
                                    stickerAndFront.border = Border(attributeVoList[k].x,attributeVoList[k].y
                                        ,attributeVoList[k].x+attributeVoList[k].width,attributeVoList[k].y+attributeVoList[k].height)
                                    stickerAndFront.angle = attributeVoList[k].angle
                                    if (stickerAndFront.type == 1){
                                        stickerAndFront.context = attributeVoList[k].context
                                        stickerAndFront.fontType = attributeVoList[k].fontType
                                        stickerAndFront.colorRgb = attributeVoList[k].colorRgb
                                        stickerAndFront.colorBackgroundRgb = attributeVoList[k].colorBackgroundRgb
                                    }else{
                                        stickerAndFront.localPaperAddress = attributeVoList[k].localPaperAddress
                                    }

                                    puzzleImgs[index].stickerAndFont.add(stickerAndFront)
                                }
                            }
                        }
                        index++

                    }
                }
                CJLog.d("图片集合：$puzzleImgs")
            }

        }

        binding.nextButton.setOnClickListener{
            render.captureNext = true
            binding.glSurfaceView.requestRender()
        }
        // Publish: the share right is judged first, then the pictures are saved and shared.
        binding.nextButton.setOnClickListener(ViewClickListener(5, this))

        binding.backButton.setOnClickListener{
            finish()
        }

        binding.closeButton.setOnClickListener{
            finish()
        }

        binding.touchButton.setOnClickListener{
            Toast.makeText(this,"页面预览仅显示第一页",Toast.LENGTH_SHORT).show()
        }

        // Turns the filter's LUT resource name into a pixel buffer. degree runs from 0 to 100 and
        // is mapped to an intensity from 0 to 1, for example 75 becomes 0.75. A blank name or an
        // id of 0 or less leaves lutRes null. This block must run before the first renderPuzzle,
        // because the filters read lutRes when they are built.
        clipRules ?.filter ?.let {
            val lutName = it.lutName
            val degree = it.degree // 0~100
            val lutBitmap: android.graphics.Bitmap? = if (!lutName.isNullOrEmpty()) {
                val id = ImageUtils.getResIdByName(this, lutName)
                if (id > 0) bitmapLoader.loadBitmap(id) else null
            } else null
            if (lutBitmap != null) {
                val lutBuffer = ImageUtils.bitmapToByteBuffer(lutBitmap)

                // Rewinds the buffer so that readers start from the first pixel.
                lutBuffer?.position(0)
                val intensity = degree / 100f
                lutRes = GLLutRes(lutName, intensity, lutBuffer!!, lutBitmap.width, lutBitmap.height)
            }
        }

        // Both dialogs stay up while showPuzzle chains through every puzzle, and they are
        // dismissed only after the last capture.
        if (puzzleImgs.size > 0){
            dialogLazy.value.show()
            progressDialog.show()
            renderPuzzle(puzzleImgs[currentIndex].puzzleOfPics,puzzleImgs[currentIndex].stickerAndFont)
        }

        // Two columns with 15dp row and column gaps, a 15dp top offset and spacing kept below the
        // last row.
        binding.recyclerView.gridLayout(2)
        val itemDecoration = binding.recyclerView.run {
            val params = GridDividerDecoration.DividerStyle(context)
            params.rowColor = context.resources.getColor(R.color.color_f2f2f2)
            params.columnColor = context.resources.getColor(R.color.color_f2f2f2)
            params.columnWidth = getDp(15)
            params.rowHeight = params.columnWidth
            params.keepLastRowSpacing = true  // 启用保持末行间距
            params.firstRowOffset = getDp(15)
            params.firstRowEnabled = true    // 顶部补白

            GridDividerDecoration(params)
        }
        binding.recyclerView.addItemDecoration(itemDecoration)

        adapter.setOnItemClickListener { _, _, position ->
            editIndex = position
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            // The tile's edit text opens the picture editor (request 100, taken by onActivityResult).
            if (view.id == R.id.tv_edit_puzzle) return@setOnItemChildClickListener MultiActionListener(1, this).onItemChildClick(adapter, view, position)
            // Any other child opens the action dialog for that tile's saved file, with the filter
            // option hidden.
            editIndex = position
            imageActionDialogLazy.value.address = savedPaths.getOrNull(position)
            imageActionDialogLazy.value.showAtLocation(view, Gravity.CENTER, 0, 0)
            imageActionDialogLazy.value.hideFilter()
            // Deleting removes the same position from all four parallel lists and then shifts
            // currentIndex to follow the removal. Example: with 3 puzzles and currentIndex 2,
            // deleting position 0 makes currentIndex 1, which is the old last puzzle, and that
            // puzzle is rendered again. Because loaded is set, showPuzzle drops that frame unless
            // the loading dialog is up and editIndex is in range.
            imageActionDialogLazy.value.deleteCallback = {
                bitmaps.removeAt(position)
                savedPaths.removeAt(position)
                adapter.removeAt(position)
                puzzleImgs.removeAt(position)
                if (currentIndex > position || currentIndex >= puzzleImgs.size) currentIndex--
                if (currentIndex >= 0) renderPuzzle(puzzleImgs[currentIndex].puzzleOfPics,puzzleImgs[currentIndex].stickerAndFont)
            }

        }



        adapter.listener = object : SelectionListener {
            override fun onSelectionChanged(selectedItems: LinkedHashSet<*>) {
                // The next button is enabled only while at least one tile is selected.
                if(selectedItems.isNotEmpty()){
                    binding.nextButton.isEnabled = true
                } else{
                    binding.nextButton.isEnabled = false
                }
            }
        }

        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            var currentScrollY = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                currentScrollY += dy // 累加滚动距离
                // The overlay fades in with accumulated scroll distance, for example 100px gives
                // alpha 0.5.
                binding.overlayView.alpha = currentScrollY / 200f // 滚动 200px 达到完全不透明
                CJLog.d("currentScrollY:$currentScrollY")
            }
        })

        binding.confirmButton.setOnClickListener{
            binding.recyclerView.scrollToPosition(0)
        }

    }

    /**
     * The drawers are the pictures in order, each cropped by picBorder into areaBorder with the
     * LUT applied, followed by the layers. Type 2 layers decode their image file. Other types are
     * drawn as text at the 1080 canvas width with size 23, but only when the text is not blank.
     */
    private fun renderPuzzle(puzzleOfPics: ArrayList<MaterialImg>,stickerAndFont:ArrayList<StickerAndFont>) {
        val count  = puzzleOfPics.size
        val drivers = arrayListOf<GlFilter>()
        for(index in 0 until count){
            CJLog.d("素材图片路径:"+puzzleOfPics[index].toString())
            val bitmap2 = BitmapFactory.decodeFile(puzzleOfPics[index].picture)!!
            val drawerTo = BorderLutFilter(this, bitmap2)
            drawerTo.setBorders(puzzleOfPics[index].areaBorder, puzzleOfPics[index].picBorder,lutRes)
            drawerTo.flip = puzzleOfPics[index].flip
            drivers.add(drawerTo)

            if (index == count - 1){
                CJLog.d("素材图片路径结束")
            }
        }
        if(stickerAndFont.size > 0){
            for(item in stickerAndFont){
                if(item.type == 2){
                    val bitmap2 = BitmapFactory.decodeFile(item.localPaperAddress)
                    val drawerTo = BorderLayer(this, bitmap2)
                    drawerTo.setBorder(item.border)
                    drawerTo.rotate(item.angle.toFloat())
                    drivers.add(drawerTo)
                }else{
                    if (!item.context.isNullOrBlank()){
                        val bitmap2 = StickerRenderer.renderStickerText(
                            this,
                            item,
                            baseWidth.toInt(),
                            23f
                        )
                        val drawerTo = BorderLayer(this, bitmap2)
                        drawerTo.setBorder(item.border)
                        drawerTo.rotate(item.angle.toFloat())
                        drivers.add(drawerTo)
                    }

                }

            }

        }
        // Clearing first means each call replaces the previous puzzle instead of stacking on it.
        // Every drawer then gets its own newly generated texture id.
        render.drawers.clear()
        for (drawer in drivers){
            val textureIds = IntArray(1)
            GLES20.glGenTextures(1, textureIds, 0)

            drawer.setTextureId(textureIds[0])
            render.addDrawer(drawer)
        }
        CJLog.d("重复问题排查:addDrawer添加")
        // Asks the renderer to capture the frame that the following requestRender draws.
        render.captureNext = true
        binding.glSurfaceView.requestRender() // 触发一次渲染
    }

    /**
     * A rendered picture (PuzzleBitmapCallback): kept and saved, then the next puzzle is rendered
     * until all are in. Later only an edit (onActivityResult shows the loading dialog) brings one,
     * in place of the edited picture.
     */
    fun showPuzzle(bitmap: Bitmap) {
        // Once loading has finished, a bitmap is accepted only while the loading dialog is showing
        // and editIndex points at an existing tile; any other bitmap is ignored.
        if (loaded && !(dialogLazy.value.isShowing && editIndex in bitmaps.indices)) return
        // Each bitmap is written as a quality-100 JPEG named from the current time and the current
        // count, for example "<millis>_2.jpg" for the third picture.
        val path = File(MediaFiles.getDatedDirPath("image"), "${System.currentTimeMillis()}_${bitmaps.size}.jpg")
            .apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }.path
        if (loaded) {
            bitmaps[editIndex] = bitmap
            savedPaths[editIndex] = path
            adapter.setData(editIndex, bitmap)
        } else {
            bitmaps.add(bitmap)
            savedPaths.add(path)
            adapter.addData(bitmap)
            // Starts rendering the next puzzle and returns early, so the dialogs stay up. With 3
            // puzzles, the first two captures start renders 1 and 2, and the third capture sets
            // loaded and dismisses the dialogs.
            if (currentIndex < puzzleImgs.size - 1) {
                currentIndex++
                return renderPuzzle(puzzleImgs[currentIndex].puzzleOfPics, puzzleImgs[currentIndex].stickerAndFont)
            }
            loaded = true
        }
        progressDialog.dismiss()
        dialogLazy.value.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only request 100 with result 101. The returned PuzzleImg replaces the entry at
        // the returned editIndex. The loading dialog is shown so that showPuzzle will accept the
        // re-rendered bitmap and replace that tile.
        if (resultCode == 101 && requestCode == 100 && data != null) {
            val puzzleImg = data.getSerializableExtra("puzzleInfo") as PuzzleImg
            editIndex = data.getIntExtra("editIndex", -1)
            puzzleImgs[editIndex] = puzzleImg
            dialogLazy.value.show()
            renderPuzzle(puzzleImgs[editIndex].puzzleOfPics,puzzleImgs[editIndex].stickerAndFont)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the renderer's drawer list when the activity goes away.
        render.drawers.clear()
    }

    var shareId = ""
    var expanded = false
    // 图片修改的索引
    private var editIndex =  -1
    private var detailIds = ""
    private var moduleId = ""
    private var managerId = ""
    /**
     * The canvas size used to compute slot aspects (1080x1440, which is 3:4) and the width used
     * for rendering text layers.
     */
    private val baseWidth = 1080f
    private val baseHeight = 1440f

    val commonViewModel = lazy {
        obtainViewModel(CommonViewModel::class.java)
    }

    private val progressDialog: ProgressBaseDialog by lazy {
        ProgressBaseDialog(this).apply{
            hideProgress()
            setMessage("加载中")
        }
    }

    override fun getViewBinding(): PuzzlePreviewBinding = PuzzlePreviewBinding.inflate(layoutInflater)

    override fun getThemeResId(): Int = 2131099963

    val adapter: BitmapSelectBinder by lazy { BitmapSelectBinder() }
    /**
     * bitmaps, savedPaths, the adapter items and puzzleImgs are parallel lists. Any change at a
     * position has to be applied to all of them, as the delete callback does.
     */
    val bitmaps = arrayListOf<Bitmap>()
    val savedPaths = arrayListOf<String>()
    private val bitmapLoader = ResourceBitmapLoader()
    val imageActionDialogLazy = lazy { ImageActionDialog(this) }

    val puzzleImgs = arrayListOf<PuzzleImg>()
}
