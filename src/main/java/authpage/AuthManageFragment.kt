/*
 * Shows a paged list of authorized accounts and reloads it from several triggers. These are first
 * display, scroll-driven load-more, pull-to-refresh, an incoming "auth_code" event and a "refresh"
 * event. loadAuthList requests the page in pageNum for the stored user, and its observer does the
 * list update. It replaces the list on page 1 and appends otherwise, then advances pageNum and
 * updates hasMore. Callers that want a fresh list must set pageNum to 1 before calling
 * loadAuthList, as AuthObserver does after a successful authorization.
 */
package authpage

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.auth.viewmodel.AuthInfoListCoroutine
import app.auth.viewmodel.AuthViewModel
import app.base.DCBaseFragment
import app.callbacks.MultiEventListener
import app.callbacks.ViewActionDispatcher
import app.click2.ClickHandler
import app.ui.addLoadMoreListener
import app.ui.transaction.ActionObserver
import binding.FragmentAuthManageBinding
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.verticalLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.main.auth.model.AuthInfo
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import utils.ViewUtils

class AuthManageFragment : DCBaseFragment<ViewBinding>() {
        /**
         * Read by the load-more gate; set true on every response and cleared once the last page is
         * reached.
         */
        var hasMore = false
        /**
         * Next page to request, starting at 1; it advances only after a non-null response.
         */
        var pageNum = 1
        val pageSize = 20
        override fun initViews(savedInstanceState: Bundle?) {
            (binding as FragmentAuthManageBinding?)?.apply {
                //绑定数据列表
                recyclerView.verticalLayout().adapter = adapterLazy.value
                loadAuthList()
                // The last lambda gives the helper the current hasMore, so scrolling stops
                // triggering loads once the last page has arrived.
                recyclerView.addLoadMoreListener(refreshLayout,5,{
                    loadAuthList()
                }, { hasMore })
                hintText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                hintText.setOnClickListener(AuthGuideClickListener())
                button.setOnClickListener(ClickHandler(22,this@AuthManageFragment))
                // ViewActionDispatcher's refresh branch 11 is WithdrawRecordFragment's; this page's is its default one
                refreshLayout.setOnRefreshListener(ViewActionDispatcher(12,this@AuthManageFragment))
                refreshLayout.setOnLoadMoreListener(MultiEventListener(11,this@AuthManageFragment))

            }
            // An "auth_code" event goes to AuthObserver with cmd 0, which updates the
            // authorization and reloads from page 1.
            LiveEventBus.get<Any>("auth_code").observe(this, AuthObserver(0,this))
            LiveEventBus.get<Any>("refresh").observe(this, ActionObserver(3,this))
        }

        fun loadAuthList() {
            val authViewModel = viewModel.value
            val userInfo: UserInfo? = try {
                MMkvUtil.decodeParcelable("user", UserInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Unlike the dialog listener, this has no fallback for a missing userId.
            val userId = (userInfo ?: UserInfo()).userId!!
            authViewModel.apiRequest(AuthInfoListCoroutine(authViewModel, userId, pageSize, pageNum, null))
                .observe(this@AuthManageFragment) { data1: DCListResponse<AuthInfo>? ->
                    hasMore = true
                    (binding as FragmentAuthManageBinding?)?.refreshLayout?.apply {
                        // Both are finished on every response, so whichever gesture started the
                        // request stops its spinner.
                        finishRefresh()
                        finishLoadMore(true)
                    }
                    if (data1 != null) {
                        // The empty view is set whenever a page comes back with no rows, including
                        // later pages.
                        if ((data1.rows?.size ?: 0) <=0){
                            ((binding as FragmentAuthManageBinding?)?.recyclerView?.adapter as AuthInfoAdapter).setEmptyView(R.layout.item_layout_empty)
                        }
                        // Page 1 replaces the adapter's data, so a refresh that resets pageNum
                        // drops the rows shown before.
                        if (pageNum == 1) {
                            ((binding as FragmentAuthManageBinding?)?.recyclerView?.adapter as AuthInfoAdapter).setList(data1.rows as MutableList<AuthInfo>?)
                        } else {
                            data1.rows?.let { rows ->
                                ((binding as FragmentAuthManageBinding?)?.recyclerView?.adapter as AuthInfoAdapter).addData(rows)
                            }
                        }

                        // Example: with total 2, the first response has pageNum 1, so hasMore
                        // stays true and pageNum becomes 2. The second response has pageNum 2, so
                        // hasMore turns false and pageNum becomes 3.
                        if (pageNum == data1.total) {
                            hasMore = false
                        }
                        // A null response leaves pageNum unchanged, so the next load asks for the
                        // same page again.
                        pageNum++
                    }
                }
        }

        override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentAuthManageBinding.inflate(layoutInflater)

        companion object{
            val initialFlag = 0
        }
        /**
         * Starts Douyin authorization with the scope passed in. A null value returns without doing
         * anything, and the request carries state "manager" and a fixed entry activity name.
         */
        class DouyinAuthorizeCallback(private val fragment: AuthManageFragment) : (Any?) -> Unit {
            override fun invoke(value: Any?) {
                val scope = value as String? ?: return
                val context = initialFlag
                ViewUtils.getShareClient(fragment.requireActivity()).apply {
                    authorize(Authorization.Request().apply {
                        this.scope = scope
                        state = "manager"
                        callerLocalEntry = "com.wd.talentpool.douyinapi.DouYinEntryActivity"
                    })
                }
            }
        }
        /**
         * The adapter is created on first access in initViews, and loadAuthList later reaches it
         * through the RecyclerView and casts it back to AuthInfoAdapter.
         */
        val adapterLazy = lazy { AuthInfoAdapter() }
        val viewModel = lazy { createViewModel(AuthViewModel::class.java) }
}
