/*
 * Shows a bottom dialog that lists authorized accounts from a paged request and lets the user pick
 * one or start a new authorization. getViewBinding checks the inflated layout for each required
 * child before binding. initData sends the add row, the empty view's button and row child clicks
 * to authorize, and ties loadPage to the list's load-more trigger. loadPage shares page and
 * hasNextPage with that trigger: the list is replaced on page 1, appended to after that, and page
 * advances only on success. authorize asks the view model for a scope and, once a non-null one
 * arrives, sends an authorization request from the host activity.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.auth.viewmodel.AuthBindProductListCoroutine
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.SilentErrorHandler
import app.ui.appbar.AuthAdapter
import binding.AuthAccountBinding
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.cj.common.base.BaseDialog
import com.cj.common.extention.dp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJDecoration
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.main.auth.model.AuthInfo
import kotlinx.coroutines.launch
import net.norderel.NetworkException
import app.ui.addLoadMoreListener
import utils.ViewUtils

class AuthAccountDialog(private val mContext: Context, private val goodsId : String) : BaseDialog<AuthAccountBinding>(mContext){

    /**
     * One-based number of the next page to request; the success path of loadPage increments it and
     * refresh sets it back to 1.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Returned by the load-more check set up in initData. It is false while a request is pending
     * and after the last page. After a failed request past page 1 it stays true, so loading can be
     * tried again.
     */
    var hasNextPage: Boolean = false
    /**
     * mContext must be a DCBaseActivity; other contexts fail this cast on first use, which also
     * happens in loadPage and authorize.
     */
    private val viewModel by lazy {
        (mContext as DCBaseActivity<*>).getViewModel(AuthViewModel::class.java)
    }
    private val emptyView by lazy {
        LayoutInflater.from(mContext).inflate(2131558569, null)
    }

    /**
     * Checks the four required children in order and records the id under test in missingId, so
     * the exception names the first one absent. The view is bound only when all four are found.
     */
    override fun getViewBinding(): AuthAccountBinding {
        val view = layoutInflater.inflate(2131558524, null, false)
        // 缺少控件时用于报错的 id
        var missingId = 2131362466
        val addLayout = ViewUtils.findChildViewById(2131362466, view) as RelativeLayout?
        if (addLayout != null) {
            missingId = 2131362792
            val recyclerView = ViewUtils.findChildViewById(2131362792, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131363072
                if ((ViewUtils.findChildViewById(2131363072, view) as TextView?) != null) {
                    missingId = com.bytedance.sdk.open.aweme.R.id.tv_title
                    val titleView = ViewUtils.findChildViewById(com.bytedance.sdk.open.aweme.R.id.tv_title,
                        view) as CJBoldTextView?
                    if (titleView != null) {
                        return AuthAccountBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun initData(savedInstanceState: Bundle?) {
        setDialogLocate(BaseDialog.DialogLocate.BOTTOM)

        binding.addLayout.setOnClickListener {
            authorize()
        }

        emptyView.findViewById<TextView>(2131363082).setOnClickListener {
            authorize()
        }

        val itemDivide = CJDecoration(mContext).apply {
            setVerticalItemOffsets(1.dp)
            setDivideColor(mContext.resources.getColor(2131099963))
        }

        binding.recyclerView.apply {
            verticalLayout()

            val adapter = AuthAdapter().apply {
                addChildClickViewIds(2131363304)
                // Casts the tapped row to AuthInfo and passes its fields together with the goodsId
                // given to the constructor; nothing happens while listener is null.
                setOnItemClickListener { _, _, position ->
                    (data[position] as AuthInfo).run { listener?.onAuthorize(id, openId, accessToken, goodsId) }
                }
                // A click on the registered child view of any row starts a new authorization,
                // whatever the row.
                setOnItemChildClickListener { _, _, _ ->
                    authorize()
                }
            }

            this.adapter = adapter

            addItemDecoration(itemDivide)

            // The first lambda fetches the next page; the last one tells the helper whether
            // another page exists.
            addLoadMoreListener(null, 1, {
                                    loadPage()
                                }, { hasNextPage })
        }
    }

    fun loadPage() {
        // Cleared before the request so the load-more check reports no further page until a
        // response or error arrives.
        hasNextPage = false
        viewModel.apiRequest(AuthBindProductListCoroutine(viewModel, pageSize, page, null), { error: Throwable ->
            hasNextPage = true
            val adapter = binding.recyclerView.adapter as AuthAdapter
            // On a first-page failure the list is emptied, paging stops and the add row and title
            // are hidden. A network error shows the layout by id; any other error shows the shared
            // emptyView.
            if (page == 1) {
                adapter.setNewInstance(arrayListOf())
                hasNextPage = false
                if (error is NetworkException) {
                    adapter.setEmptyView(2131558782)
                } else {
                    adapter.setEmptyView(emptyView)
                }
                binding.addLayout.visibility = View.GONE
                binding.tvTitle.visibility = View.GONE
            }
        }).observe(mContext as DCBaseActivity<*>) { response ->
            hasNextPage = true
            val adapter = binding.recyclerView.adapter
            if (adapter !is AuthAdapter) {
                return@observe
            }
            // The add row and title are visible only when the first page has rows; those rows then
            // replace the whole list.
            if (page == 1) {
                val rows = response?.rows
                if (rows?.isNotEmpty() == true){
                    binding.addLayout.visibility = View.VISIBLE
                    binding.tvTitle.visibility = View.VISIBLE
                }else{
                    binding.addLayout.visibility = View.GONE
                    binding.tvTitle.visibility = View.GONE
                }
                adapter.setNewInstance(response?.rows?.toMutableList<Any>())
            } else if (response != null) {
                val rows = response.rows
                if (rows != null) {
                    adapter.addData(rows)
                }
            }
            adapter.setEmptyView(emptyView)
            // A missing response or flag ends paging.
            hasNextPage = response?.hasNextPage ?: false
            // A non-empty list is refreshed from a coroutine in the activity's lifecycle scope, so
            // it is tied to that activity's lifetime; an empty list is refreshed directly.
            if (adapter.data.size > 0) {
                (mContext as LifecycleOwner).lifecycleScope.launch {
                    adapter.notifyDataSetChanged()
                }
            } else {
                adapter.notifyDataSetChanged()
            }
            page++
        }
    }

    /**
     * Resets paging so the next response replaces the list instead of appending to it.
     */
    fun refresh() {
        page = 1
        loadPage()
    }

    /**
     * 用户信息授权
     */
    fun authorize() {
        // Only a non-null scope leads to a request; a null result does nothing.
        viewModel.getScope(SilentErrorHandler).observe(mContext as DCBaseActivity<*>) { scope ->
            if (scope != null) {
                // The client is built from mContext, which must also be an Activity.
                val client = ViewUtils.createDouYinOpenApi(mContext as Activity)
                val request = Authorization.Request()
                request.scope = scope
                request.state = "detail"
                request.callerLocalEntry = "com.xk.doutuan.douyinapi.DouYinEntryActivity"
                client.authorize(request)
            }
        }
    }

    /**
     * Receives the chosen account; with no listener, row taps have no effect.
     */
    var listener : OnAccountAuthorizeListener? = null

    interface OnAccountAuthorizeListener{
        fun onAuthorize(
            openId: String?,
            accessToken: String?,
            nickName: String?,
            avatar: String
        )
    }

    companion object{
        const val DEFAULT_CODE = 0
    }
}
