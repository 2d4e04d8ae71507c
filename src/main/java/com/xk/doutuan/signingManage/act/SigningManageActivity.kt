/*
 * Shows a paged list of signing records, lets the user act on each row and request authorization
 * again. initViews wires the adapter's child clicks, pull-to-refresh, load-more and two event-bus
 * keys, then starts the first load. loadSigningList is the single fetch path: it asks
 * SignViewModel for the current page, replaces the list on page 1 or appends otherwise, and
 * advances page only after a reply with rows. Refresh, resume after a signing event and successful
 * authorization all reset page to 1 before calling it, so page, hasNextPage and firstLoad are the
 * state that ties these calls together.
 */
package com.xk.doutuan.signingManage.act

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.cj.common.extention.verticalLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import app.ui.signing.SignInfoItemProvider as SigningManageAdapter
import com.xk.doutuan.signingManage.model.SignInfo as SignInfoBean
import app.auth.viewmodel.AuthViewModel
import binding.SigningManageBinding
import app.dialog.AuthResultDialog
import app.dialog.SignTipsDialog
import signing.viewmodel.SignViewModel
import app.click.ClickDispatcher
import app.ui.addLoadMoreListener
import listener.SigningClickListener
import app.ui.setHeaderColor
import utils.ViewUtils

@Route(path = "/app/SigningManageList")
class SigningManageActivity : DCBaseActivity<ViewBinding>() {
    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Next page to request; starts at 1, goes up by one after each reply that carries rows, and is
     * reset to 1 for a full reload.
     */
    private var page: Int = 1
    private val pageSize: Int = 20
    /**
     * Cleared at the start of each load and set again from the reply, so load-more sees no further
     * page while a request is in flight.
     */
    private var hasNextPage: Boolean = false
    var lastUpdateTime: Long = 0L
    /**
     * Set by the refresh_sign_list event instead of loading at once; onResume consumes it, so the
     * reload runs when the screen is visible again.
     */
    var needReload = false
    private val adapter by lazy { SigningManageAdapter() }
    private val repository by lazy { obtainViewModel(SignViewModel::class.java) }
    val viewModel by lazy { obtainViewModel(AuthViewModel::class.java) }
    private val signTipsDialog by lazy { SignTipsDialog(this) }
    internal val authResultDialog by lazy { AuthResultDialog(this) }
    var pendingScope = ""

    override fun getViewBinding(): ViewBinding = SigningManageBinding.inflate(layoutInflater)
    override fun isNotCircleSource(): Boolean = false

    override fun getThemeResId(): Int {
        return 2131099963
    }

    private var firstLoad = true //首次加载不显示加载框

    override fun initViews(savedInstanceState: Bundle?) {
        (binding as SigningManageBinding).apply {
            backIcon.setOnClickListener { finish() }
            mhO.setHeaderColor()
            recyclerView.apply {
                verticalLayout()
                this@SigningManageActivity.adapter.apply {
                    addChildClickViewIds(
                        R.id.contract_txt, R.id.submit_button, R.id.btn_signing, R.id.btn_bind
                    )
                    setOnItemChildClickListener { adapter, view, position ->
                        val item = adapter.getItemOrNull(position)
                        when (item) {
                            is SignInfoBean -> {
                                when (view.id) {

                                    R.id.submit_button -> {
                                        // A row whose signStatus is null is ignored, so the scan
                                        // screen only receives items that carry a status.
                                        if (item.signStatus == null) return@setOnItemChildClickListener
                                        ARouter.getInstance().build(MyRoutes.WeChatScanActivity)
                                            .withSerializable("data", item).navigation()
                                    }

                                    R.id.contract_txt -> {
                                        // The payload is one string of the result tag and the
                                        // contract number joined by ';'.
                                        LiveEventBus.get<String>(Const.BusEventKey.README_SIGNING_STATUS)
                                            .post(Const.ResultStatus.RESULT_CONTRACT + ";" + item.contractNo)
                                    }

                                    // The row's authorize and next-step buttons.
                                    else -> ClickDispatcher(5, this@SigningManageActivity, adapter)
                                        .onItemChildClick(adapter, view, position)
                                }
                            }

                            else -> {}
                        }
                    }
                }
                this.adapter = this@SigningManageActivity.adapter
            }
            loadSigningList() // 初次加载 监听
            // The last lambda is read on each check, so load-more follows the current hasNextPage
            // rather than its value at setup.
            recyclerView.addLoadMoreListener(
                refreshLayout,
                5,
                { loadSigningList() },
                { hasNextPage })
            button.setOnClickListener(SigningClickListener(5, this@SigningManageActivity))
            titleText.setOnClickListener { requestAuthorization() }
            refreshLayout.setOnRefreshListener {
                // Resetting page first makes the reply replace the list instead of appending to
                // it.
                page = 1
                loadSigningList()
            }
            refreshLayout.setOnLoadMoreListener { loadSigningList() }
            //签约后刷新列表
            LiveEventBus.get<Any>("refresh_sign_list")
                .observe(this@SigningManageActivity) {
                    needReload = true
                }

            LiveEventBus.get<Any>("dy_auth_sign_manage").observe(this@SigningManageActivity) {
                loadSigningList()
            }
        }
    }

    /**
     * Shows the error message in the result dialog; retry requests authorization again and closes
     * the dialog.
     */
    val loadErrorHandler: (Throwable) -> Unit = { e ->
        authResultDialog.show()
        authResultDialog.showAuthResult(e.message ?: "", false)
        authResultDialog.setRetryListener {
            requestAuthorization()
            authResultDialog.dismiss()
        }

    }
    /**
     * Reloads from page 1 so the rows reflect the new authorization.
     */
    val authSuccessHandler: (String) -> Unit = {
        ViewUtils.showToast("授权成功")
        page = 1
        loadSigningList()

    }

    fun requestAuthorization() {
        viewModel.showLoading()
        // getScope gets a callback that hides the loading indicator, and the returned observable
        // delivers the scope; a null scope ends the flow without sending a request.
        val scope = viewModel.getScope { viewModel.hideLoading() }
        scope.observe(this) {
            viewModel.hideLoading()
            if (it == null) return@observe
            pendingScope = it
            val shareClient = ViewUtils.getShareClient(this)
            val request = Authorization.Request()
            request.scope = it
            // state tags the request with this screen's name, and callerLocalEntry gives the SDK
            // the activity class that receives the result.
            request.state = "signManage"
            request.callerLocalEntry = "com.xk.doutuan.douyinapi.DouYinEntryActivity"
            shareClient.authorize(request)

        }
    }

    override fun onResume() {
        super.onResume()
        if (needReload) {
            needReload = false
            page = 1
            loadSigningList()
        }
    }


    fun loadSigningList() {
        if (!firstLoad) {
            repository.showLoading()
        }

        firstLoad = false

        hasNextPage = false
        // Example: page 2 is requested, then a refresh resets page to 1 before the reply arrives;
        // the page-2 reply fails the check below and cannot append to the fresh list.
        val requestPage = page
        // The trailing lambda handles a failed load: it stops both animations and, on page 1, sets
        // the error placeholder; page is not advanced, so the next attempt asks for the same page.
        repository.getSignInfoList(page, pageSize) {
            repository.hideLoading()
            (binding as SigningManageBinding).refreshLayout.apply {
                finishRefresh()
                finishLoadMore(true)
            }
            if (page == 1) {
                // 首页加载失败时的占位布局
                ((binding as SigningManageBinding).recyclerView.adapter as SigningManageAdapter)
                    .setEmptyView(2131558753)
            }
        }
            .observe(this) { response ->
                // A reply for a page other than the current one is out of date and is dropped.
                if (requestPage != page) return@observe
                repository.hideLoading()
                (binding as SigningManageBinding).refreshLayout.apply {
                    // A null reply counts as having no next page.
                    hasNextPage = response?.hasNextPage ?: false
                    finishRefresh()
                    finishLoadMore(true)
                }
                // On every page-1 reply, the empty-data placeholder is set before the rows are
                // applied.
                if (page == 1) {
                    // 首页无数据时的占位布局
                    ((binding as SigningManageBinding).recyclerView.adapter as SigningManageAdapter)
                        .setEmptyView(2131558575)
                }

                response?.let {
                    // If rows is null, the list and page stay as they are; an empty rows list on
                    // page 1 replaces the list with it and still advances page.
                    response.rows?.let { data ->
                        if (page == 1) {
                            ((binding as SigningManageBinding).recyclerView.adapter as SigningManageAdapter)
                                .setList(data.toMutableList())
                        } else {
                            ((binding as SigningManageBinding).recyclerView.adapter as SigningManageAdapter)
                                .addData(data)
                        }
                        // Example: a page-1 reply with 20 rows replaces the list and sets page to
                        // 2, so the next load-more asks for the second block of 20.
                        page += 1
                    }
                }


            }
    }

}
