/*
 * Shows a paged list of points-detail records for one category inside IntegralActivity. initViews
 * sets up the list, its decoration, the adapter, load-more and pull-to-refresh, then requests the
 * first page. requestData sends IntegralListSuspend through the view model. An error callback and
 * an observed success result both stop the refresh spinners. The loaded flag, the page counter and
 * the adapter's rows tie these steps together, and emptyListCoroutine reads loaded to decide on
 * the end-of-list footer.
 */
package mine.integral.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.integral.IntegralListSuspend
import app.integral.IntegralViewModel
import binding.FragmentIntegralListBinding
import com.cj.common.extention.getDp
import com.cj.common.extention.verticalLayout
import com.cj.common.view.CJDecoration
import com.xk.doutuan.R
import com.xk.doutuan.mine.integral.act.IntegralActivity
import kotlinx.coroutines.launch
import app.callbacks.ActionDispatcher
import net.norderel.NetworkException
import app.ui.addLoadMoreListener

/**
 * 积分明细
 */
class IntegralFragment : DCBaseFragment<FragmentIntegralListBinding>() {

    /**
     * Created on first use, which is the requestData call at the end of initViews.
     */
    private val viewModel by lazy { createViewModel(IntegralViewModel::class.java) }

    private val pageSize = 20

    /**
     * Next page to request; page 1 replaces the list, later pages append to it.
     */
    var page = 1

    /**
     * Taken from the category_id argument, or 0 when there are no arguments.
     */
    private var categoryId = 0

    /**
     * False while a request is running and after a page-1 failure; after a success it holds
     * hasNextPage. Read by the load-more lambda and by emptyListCoroutine.
     */
    internal var loaded = false

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntegralListBinding {
        return FragmentIntegralListBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        categoryId = arguments?.getInt("category_id") ?: 0
        CJDecoration(requireContext()).apply {
            setVerticalItemOffsets(0.getDp())
            setHasHead(true)
            setHeadDivideHeight(0.getDp())
            setDivideColor(Color.parseColor("#00ff0000"))
        }.run {
            binding?.apply {
                recyclerView.apply {
                    verticalLayout()

                    // Stops a second decoration from stacking if initViews runs again on the same
                    // RecyclerView.
                    if (itemDecorationCount == 0) addItemDecoration(this@run)
                    adapter = mine.integral.ui.IntegralDetailAdapter()



                    // requestData is the load callback, and the current value of loaded is read
                    // through the lambda each time it is evaluated.
                    addLoadMoreListener(binding?.refreshLayout, 2, { requestData() }) { loaded }
                }
                refreshLayout.apply {
                    // Built-in load-more is off, so paging comes only from the recycler listener.
                    setEnableLoadMore(false)
                    setPrimaryColorsId(R.color.txt_red_D2, R.color.white)
                    setOnRefreshListener(ActionDispatcher(4, this@IntegralFragment))
                }
            }
        }

        requestData()
    }

    fun requestData() {
        loaded = false
        val vm = viewModel
        vm.apiRequest(IntegralListSuspend(vm, categoryId, page, pageSize, null)) { error ->

            loaded = true

            binding?.apply {

                val activity = requireActivity() as IntegralActivity

                // Both the error path and the success path stop the activity's refresh spinner
                // and this list's own.
                if (activity.binding.swipeRefresh.isRefreshing)
                    activity.binding.swipeRefresh.isRefreshing = false
                refreshLayout.finishRefresh(false)

                val adapter = recyclerView.adapter as? mine.integral.ui.IntegralDetailAdapter
                // Only a page-1 failure clears the rows and picks an empty view by error type. A
                // later-page failure keeps the rows and leaves page unchanged, so the next load
                // asks for the same page again.
                if (adapter != null && page == 1) {
                    adapter.setList(ArrayList())
                    loaded = false
                    if (error is NetworkException) adapter.setEmptyView(R.layout.view_net_error)
                    else adapter.setEmptyView(R.layout.view_empty)
                }
            }
        }.observe(this) { r ->

            val activity = requireActivity() as IntegralActivity

            if (activity.binding.swipeRefresh.isRefreshing)
                activity.binding.swipeRefresh.isRefreshing = false

            loaded = true

            binding?.apply {
                refreshLayout.finishRefresh(true)

                (recyclerView.adapter as? mine.integral.ui.IntegralDetailAdapter)?.run {
                    // A null rows list on a later page adds nothing.
                    if (page == 1) setList(r?.rows as MutableList<Any>?) else r?.rows?.let { addData(it) }

                    setEmptyView(R.layout.view_empty)

                    // A null result counts as no next page.
                    loaded = r?.hasNextPage ?: false

                    // With more than 3 rows, the delayed footer check runs; for example, 15 rows
                    // and hasNextPage false show the empty-detail footer. With 3 or fewer rows,
                    // all footers are removed.
                    if (data.size > 3) lifecycleScope.launch { emptyListCoroutine(this@IntegralFragment, this@run) }
                    else removeAllFooterView()

                    // Advanced only after a success, so after page 1 loads, the next request asks
                    // for page 2.
                    page++
                }
            }
        }
    }

    companion object {

        const val INITIAL_PAGE = 0
    }
}
