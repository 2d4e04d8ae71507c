/*
 * Shows a paged list of clip rules for one manager and saves a rule's media files one after
 * another. loadList requests a page through SourceViewModel. It replaces the adapter's list on
 * page 1 and appends on later pages, with pull-to-refresh and a scroll load-more listener calling
 * back in. startDownloadAll walks urlInfos in order: downloadItem fetches one entry, then its
 * SourceListCallback writes the local path into clipRules and starts the next index, whether the
 * fetch succeeded or failed. A success count is passed along the chain, so the final UI step knows
 * how many files were saved.
 */
package com.xk.doutuan.source.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.ClipRulesBinder
import app.callbacks.ClickCallback
import app.callbacks.PostShowRunnable
import app.click.ActionDispatcher2
import app.core.MediaFiles
import app.dialog.ProgressBaseDialog
import app.task.DispatchRunnable
import app.task.ViewTaskRunnable
import app.ui.addLoadMoreListener
import app.ui.callback.CallbackObserver
import app.ui.callback.SourceListItemsGetter
import app.ui.callback.SourceListRefreshAction
import app.ui.listeners.ViewClickListener
import binding.SourceListBinding
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.tools.CJToast
import com.cj.common.tools.SwitchTask
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.source.model.VideoClipRules
import kotlin.jvm.internal.Ref
import net.norderel.NetworkException
import source.viewmodel2.SourceViewModel
import kotlinx.coroutines.launch

class SourceListActivity : DCBaseActivity<ViewBinding>() {

    var adapter: ClipRulesBinder? = null
    /**
     * Cleared while a page request is in flight and set again by the response. After a failure it
     * is left true, so the same page can be requested again.
     */
    var hasNextPage = false
    var clipRules: VideoClipRules? = null
    /**
     * Next page to request, starting at 1. It is raised only after a successful response, and page
     * 1 means the adapter list is replaced rather than appended to.
     */
    var page = 1
    val pageSize = 20
    /**
     * Read from the "managerId" intent extra in initViews, or empty when the extra is absent.
     */
    var managerId = ""
    /**
     * Entries fetched by the download chain, read by index. SourceListCallback expects them in
     * this order: voice first, then the cover when clipRules has one with an address, then the
     * edit segments.
     */
    val urlInfos: ArrayList<UrlInfo> = ArrayList()


    private val viewModel30 by lazy {
        obtainViewModel(SourceViewModel::class.java)
    }
    /**
     * Renames the JVM getter so it does not clash with the getDialog() function declared below.
     */
    @get:JvmName("dialogLazy")
    private val dialog by lazy { ProgressBaseDialog(this) }

    override fun initViews(savedInstanceState: Bundle?) {
        val titleLayoutParams: ConstraintLayout.LayoutParams
        // Status bar height comes from the system dimen resource, with 40 px as the fallback. The
        // title bar is that height plus title_height, and its top padding keeps its content below
        // the status bar: a 72 px status bar and 144 px title give a 216 px bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        titleLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
            (if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 40) + resources.getDimension(com.cj.common.R.dimen.title_height).toInt())

        managerId = intent.getStringExtra("managerId")?:""
        (binding as SourceListBinding).titleBar.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 40, 0, 0)
        (binding as SourceListBinding).titleBar.layoutParams = titleLayoutParams
        (binding as SourceListBinding).backButton.setOnClickListener(ViewClickListener(6, this))
        (binding as SourceListBinding).refreshLayout.setEnableLoadMore(false)
        (binding as SourceListBinding).refreshLayout.setOnRefreshListener(ClickCallback(9, this))
        // Gives 10dp gaps between rows and before the first and after the last row, painted in the
        // theme's dark video color.
        val offsets = CJDecoration(this)
        offsets.setVerticalItemOffsets(10.dp)
        offsets.setHasHead(true)
        offsets.setHeadDivideHeight(10.dp)
        offsets.setHasFoot(true)
        offsets.setFootDivideHeight(10.dp)
        offsets.setDivideColor(ContextCompat.getColor(this, R.color.theme_color_video_dark))
        adapter = ClipRulesBinder()
        val recyclerView = (binding as SourceListBinding).recyclerView
        recyclerView.addItemDecoration(offsets)
        recyclerView.verticalLayout()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.hasFixedSize()
        recyclerView.adapter = adapter
        recyclerView.addLoadMoreListener((binding as SourceListBinding).refreshLayout, 5, SourceListRefreshAction(this), SourceListItemsGetter(this))
        adapter?.setOnItemChildClickListener(ActionDispatcher2(9, this, adapter!!))
        loadList()
    }

    override fun statusBarColor(): Int {
        return R.color.theme_color_video_dark
    }

    override fun getViewBinding(): ViewBinding {
        return SourceListBinding.inflate(layoutInflater)
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }


    /**
     * The count is wrapped in an IntRef shared by this fetch's callback and the runnables it
     * posts. A new holder is made for each item, and the running count is carried forward by
     * passing its value to the next call.
     */
    fun downloadItem(callback: Int, index: Int) {
        val callHolder = Ref.IntRef()
        callHolder.element = callback
        MediaFiles.fetchMedia(urlInfos[index].fileAddress, urlInfos[index].type, SourceListCallback(callHolder, this, index))
    }

    /**
     * Requires at least one entry in urlInfos, because the chain starts by reading index 0
     * directly. Cache cleanup is requested only after the first fetch has been started.
     */
    fun startDownloadAll() {
        dialog.show()
        dialog.showInitialProgress(urlInfos.size)
        downloadItem(0, 0)
        MediaFiles.deleteExpiredCache()
    }

    fun getDialog() = dialog


    fun loadList() {

        // Read before any callback runs, so it stays false until this request ends.
        hasNextPage = false

        // the request works on the values read at call time
        val size = pageSize
        // Copied into locals so the request lambda uses the values current when loadList is
        // called.
        val currentPage = page
        val id = managerId
        val uu = viewModel30.apiRequest({
            viewModel30.getSourceList(id, size, currentPage)
        }, {
            // The error path finishes both loading states as failed. On page 1 it also empties the
            // list, showing the no-internet view for a NetworkException and the server-error view
            // for any other error.
            hasNextPage = true
            (binding as SourceListBinding).refreshLayout.finishLoadMore(false)
            (binding as SourceListBinding).refreshLayout.finishRefresh(false)
            if (adapter != null && page == 1) {
                adapter!!.setList(ArrayList())
                if (it is NetworkException) {
                    adapter!!.setEmptyView(R.layout.commons_no_internet)
                } else {
                    adapter!!.setEmptyView(R.layout.commons_server_error)
                }
            }
        })
        uu.observe(this, CallbackObserver(0, { data ->
            hasNextPage = true
            (binding as SourceListBinding).refreshLayout.finishLoadMore(true)
            (binding as SourceListBinding).refreshLayout.finishRefresh(true)
            // Each success, on any page, resets the empty view to the plain empty-list layout.
            if (adapter != null) {
                if (page == 1) {
                    adapter!!.setList(data?.rows as MutableList<VideoClipRules>?)
                } else if (data != null) {
                    val data2 = data.rows
                    if (data2 != null) {
                        adapter!!.addData(data2)
                    }
                }
                adapter!!.setEmptyView(R.layout.commons_empty_list)
                // A missing response or flag ends paging.
                hasNextPage = data?.hasNextPage?:false
                // The header scroll coroutine runs only when there are rows. With no rows, the
                // footers are removed instead.
                if (adapter!!.data.size > 0) {
                    val listAdapter = adapter!!
                    lifecycleScope.launch {
                        scrollHeaderCoroutine(listAdapter, this@SourceListActivity)
                    }
                } else {
                    adapter!!.removeAllFooterView()
                }
                // Incremented only here, so a failed request leaves page unchanged and the next
                // load asks for the same page.
                page++
            }
        }))
    }

    companion object {
        const val EMPTY_INDEX = 0

        /**
         * Returns null unless both url and type are given. Otherwise it builds an entry marked
         * isDownload 0 with allocateNumber 1.
         */
        fun createUrlInfo(url: String?, type: Int?): UrlInfo? {
            if (url == null || type == null) return null
            val info = UrlInfo()
            info.isDownload = 0
            info.allocateNumber = 1
            info.type = type
            info.fileAddress = url
            return info
        }
    }

    @SuppressLint("SetTextI18n")
    fun showSaveResult(success: Int, total: Int) {
        // When fewer files succeeded than were attempted, only a text toast is shown and the
        // method returns. The custom result view below is built for the remaining cases.
        if (success < total) {
            showToast("剪辑中设置的分段无素材文件")
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_media_save_result, null)
        val tvImageView: ImageView = view.findViewById(R.id.iv_save_result_state)
        val tvSaveTitle: TextView = view.findViewById(R.id.iv_save_result_title)
        val tvSaveDetails: TextView = view.findViewById(R.id.iv_save_result_message)
        tvSaveDetails.visibility = View.VISIBLE

        if (success == total) {
            tvImageView.setImageResource(R.mipmap.ic_save_success)
            tvSaveTitle.text = "保存成功"
            // A single file gets the shorter detail message, while two or more get the all-saved
            // message.
            if (total > 1) {
                tvSaveDetails.text = "全部素材保存相册成功"
            } else {
                tvSaveDetails.text = "已保存至相册"
            }
        } else if (success < total) {
            tvImageView.setImageResource(R.mipmap.ic_save_fail)
            if (success == 0 || total == 1) {
                tvSaveTitle.text = "保存失败"
                tvSaveDetails.visibility = View.GONE
            }
            if (success > 0) {
                tvSaveTitle.text = "保存出错"
                tvSaveDetails.text =
                    (total - success).toString() + "个素材失败\n" + success + "个素材成功"
            }
        }
        CJToast.toastCustomView(this, view)
    }

    /**
     * One instance is made per fetched index. It updates clipRules, reports through the shared
     * counter holder, and starts the next index.
     */
    class SourceListCallback(private val holder: Ref.IntRef, private val activity: SourceListActivity, private val index: Int) : MediaFiles.DownloadListener {
        override fun onDownloaded(type: Int, path: String, cache: Boolean) {
            // Only successful fetches raise the count. onFailed moves on without touching it.
            holder.element++
            activity.runOnUiThread(DispatchRunnable(11, activity, holder))

            val cover = activity.clipRules?.cover
            // The cover slot exists only when clipRules has a cover with a file address, which
            // shifts segment indices by one. With a cover, index 4 maps to editDetaillist[2];
            // without one, it maps to editDetaillist[3].
            val processedCached = activity.clipRules != null && cover != null && cover.fileAddress != null
            val urls = activity.urlInfos
            val index = index
            if (processedCached) {
                when (index) {
                    0 -> activity.clipRules?.voiceAddressLocal = path
                    1 -> activity.clipRules?.cover?.fileAddressLocal = path
                    else -> {
                        activity.clipRules?.editDetaillist?.get(index - 2)?.segmentFileAddressLocal = path
                        activity.clipRules?.editDetaillist?.get(index - 2)?.segmentFileType = type
                        activity.clipRules?.editDetaillist?.get(index - 2)?.originUrl = urls[index].fileAddress
                    }
                }
            } else {
                when (index) {
                    0 -> activity.clipRules?.voiceAddressLocal = path
                    else -> {
                        activity.clipRules?.editDetaillist?.get(index - 1)?.segmentFileAddressLocal = path
                        activity.clipRules?.editDetaillist?.get(index - 1)?.segmentFileType = type
                        activity.clipRules?.editDetaillist?.get(index - 1)?.originUrl = urls[index].fileAddress
                    }
                }
            }

            // After the last index, the final step runs on the UI thread. Here it is SwitchTask
            // after a success; onFailed posts ViewTaskRunnable instead when the last fetch fails.
            if (index < urls.size - 1) {
                activity.downloadItem(holder.element, index + 1)
            } else {
                activity.runOnUiThread(SwitchTask(12, activity))
            }
        }

        override fun onStart() {
            activity.runOnUiThread(PostShowRunnable(5, activity, holder))
        }

        override fun onProgress(percent: Int) {
        }


        /**
         * A failed item is skipped and the chain continues with the count unchanged. With three
         * entries and only the second failing, the chain ends with a count of 2.
         */
        override fun onFailed() {
            val index = index
            if (index < activity.urlInfos.size - 1) {
                activity.downloadItem(holder.element, index + 1)
            } else {
                activity.runOnUiThread(ViewTaskRunnable(7, activity, holder))
            }
        }
    }
}
