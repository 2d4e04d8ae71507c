/*
 * Lists circle sources page by page from SourceViewModel in a vertical list under a
 * pull-to-refresh layout. From list items the user can open previews, start video actions that
 * need storage permissions, or copy text. initViews styles the status bar, wires CircleAdapter's
 * callbacks, a scroll-to-top button and the refresh and load-more listeners, then loads the first
 * page. loadList and its observer share mPage: a refresh resets it to 1, and each page that
 * reports a next page moves it on. A refresh also clears the adapter's selection before replacing
 * the rows, while load-more appends rows.
 */
package com.xk.doutuan.circle

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.circle.source.PermissionCallback
import app.dialog.ProgressBaseDialog
import app.immersion.ActivityBarHelper
import app.immersion.ImmersionHelper
import binding.ListItemHolder
import circle.CircleAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.verticalLayout
import com.cj.common.permission.CJPermissionMgr
import com.cj.common.tools.AppScreenMgr
import com.cj.common.tools.CJToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.circle.bean.SourceCircle
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.model.UrlInfo
import source.viewmodel.SourceViewModel

@Route(path = "/app/circle_source")
class CircleSourceActivityV2 : DCBaseActivity<ListItemHolder>() {

    override fun getThemeResId(): Int = R.color.app_alpha_theme

    /**
     * Created on first access through the base class's obtainViewModel.
     */
    private val viewModel3: SourceViewModel by lazy {
        obtainViewModel(SourceViewModel::class.java)
    }

    var shareBitmap: Bitmap? = null

    /**
     * Next page to request, counted from 1; loadList resets it and its observer advances it.
     */
    private var mPage = 1

    val sourceHelper by lazy {
        ProgressBaseDialog(this)
    }

    var picUrls: List<String> = ArrayList()

    val videoUrls = ArrayList<String>()

    var selectedIndex: Int = -1

    private var mContext = ""

    /**
     * Holds the video name from the latest onVideoPlay callback.
     */
    var savedName: String? = ""

    var videoUrl: String? = null

    override fun isNotCircleSource(): Boolean = false

    override fun initViews(savedInstanceState: Bundle?) {
        val barHelper: ImmersionHelper = ActivityBarHelper(this)
        val barConfig = barHelper.config
        barConfig.expanded = false
        barHelper.setBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.app_alpha_theme))
        barConfig.checked = (this as Any) !is DramaHandleActivity
        // All config values are set before applyToOwner() is called.
        barHelper.applyToOwner()

        binding.ivBack.setOnClickListener { finish() }

        // Running vertical scroll offset. It is a local shared by the scroll listener and the
        // ivTop click, both of which capture it, not a field.
        var dranggIndex = 0

        binding.recyclerviewSource.run {
            verticalLayout()

            itemAnimator = null

            adapter = CircleAdapter().apply {
                listener = object : CircleAdapter.CircleListener {
                    override fun onPicsPreview(index: Int, list: ArrayList<UrlInfo>) {
                        val intent = Intent(this@CircleSourceActivityV2, MediaActivity::class.java)

                        val bundle = Bundle()
                        //传递图片或视频列表
                        bundle.putSerializable("media", list)
                        bundle.putInt("index", index)
                        bundle.putBoolean("example", true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    override fun onClear() {
                        CJToast.toast("您还未选择图片或视频")
                    }

                    // Stores the name, then asks for both storage permissions. PermissionCallback
                    // is given the index, action and urls for the outcome of that request.
                    override fun onVideoPlay(index: Int, action: Int, videoName: String?, urls: List<String>) {
                        savedName = videoName

                        CJPermissionMgr.requstPermissions(
                            this@CircleSourceActivityV2,
                            arrayOf(
                                READ_EXTERNAL_STORAGE,
                                WRITE_EXTERNAL_STORAGE
                            ),
                            PermissionCallback(this@CircleSourceActivityV2, index, action, urls))
                    }
                }
            }

            // Shows ivTop once the summed dy exceeds one screen height. With a 2000 px screen,
            // scrolling down 2100 px shows it; scrolling back up 200 px brings the sum to 1900 and
            // hides it again.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    dranggIndex += dy
                    if (dranggIndex > AppScreenMgr.getScreenHeight(this@CircleSourceActivityV2)) {
                        //显示置顶按钮
                        binding.ivTop.visibility = View.VISIBLE
                    } else {
                        binding.ivTop.visibility = View.GONE
                    }
                }
            })
        }

        // Jumps to the first item and resets the offset to 0, so the count matches the new
        // position and starts again from the top.
        binding.ivTop.setOnClickListener {
            binding.recyclerviewSource.scrollToPosition(0)
            dranggIndex = 0
            binding.ivTop.visibility = View.GONE
        }

        // Pulling down reloads page 1; pulling up requests the current mPage.
        binding.refreshLayout.setOnRefreshListener { loadList(true) }
        binding.refreshLayout.setOnLoadMoreListener { loadList(false) }

        loadList(true)
    }

    /**
     * Inflates the layout without a parent and looks up each required view in turn. missingId is
     * set before each lookup, so the exception names the first absent view. One TextView is
     * checked but not kept, and the root must be a ConstraintLayout.
     */
    override fun getViewBinding(): ListItemHolder {
        val view = layoutInflater.inflate(2131558430, null, false)
        // binds the layout's views; a missing one is reported by its id
        var missingId = 2131362233
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362233)
        if (ivBack != null) {
            missingId = 2131362391
            val ivTop = ViewBindings.findChildViewById<ImageView>(view, 2131362391)
            if (ivTop != null) {
                missingId = 2131362744
                val recyclerviewSource = ViewBindings.findChildViewById<RecyclerView>(view, 2131362744)
                if (recyclerviewSource != null) {
                    missingId = 2131362747
                    val refreshLayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, 2131362747)
                    if (refreshLayout != null) {
                        missingId = 2131363010
                        if (ViewBindings.findChildViewById<TextView>(view, 2131363010) != null) {
                            return ListItemHolder(view as ConstraintLayout, ivBack, ivTop, recyclerviewSource, refreshLayout)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Appends the current time in milliseconds, so two calls in the same millisecond give the same
     * string.
     */
    fun makeUniqueName(packageName: String): String {
        return packageName + System.currentTimeMillis()
    }

    /**
     * Does nothing for null or empty text. Otherwise it puts the text on the clipboard labelled
     * "Label" and shows a confirmation toast.
     */
    fun copyText(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }

        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", text)
        cm.setPrimaryClip(mClipData)

        CJToast.toast("文案已复制")
    }

    /**
     * Example: a refresh sets mPage to 1 and requests page 1. If that page has a next page, mPage
     * becomes 2 and the next pull-up asks for page 2. A page without a next page disables
     * load-more and adds the finish footer.
     */
    fun loadList(isRefresh: Boolean) {

        if (isRefresh) {
            mPage = DEFAULT_INDEX + 1
        }

        // The trailing lambda given to getSourceList also stops both refresh and load-more
        // indicators.
        viewModel3.getSourceList(mPage) {
            binding.refreshLayout.apply {
                finishRefresh(true)

                finishLoadMore()
            }
        }.observe(this, Observer { info ->
            binding.apply {
                if (info != null) {
                    val circleAdapter = recyclerviewSource.adapter as CircleAdapter

                    // Removed on every non-null result, so at most one finish footer is present
                    // afterwards.
                    circleAdapter.removeAllFooterView()

                    if (info.hasNextPage) {
                        mPage++

                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)

                        val loadFinishView = LayoutInflater.from(this@CircleSourceActivityV2).inflate(R.layout.item_load_finish, null)
                        circleAdapter.addFooterView(loadFinishView, -1, RecyclerView.VERTICAL)
                    }

                    // The selection is reset before setList, so positions chosen in the old rows
                    // do not carry over to the new ones.
                    if (isRefresh) {
                        circleAdapter.selectedPosition = -1
                        circleAdapter.selectedPics.clear()
                        circleAdapter.selectedVideo = null
                        circleAdapter.setList(info.rows as MutableList<SourceCircle>?)
                    } else {
                        val rows = info.rows
                        if (rows != null) {
                            circleAdapter.addData(rows)
                        }
                    }
                }

                // Runs even when info is null, so both spinners stop whenever the observer fires.
                refreshLayout.apply {
                    finishRefresh(true)

                    finishLoadMore()
                }
            }
        })
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
