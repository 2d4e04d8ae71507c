/*
 * Hosts the search screen. It clears the stored perform-keyword, reads an optional keywords extra,
 * and sets up a one-page ViewPager2 holding a GoodsSearchFragment. It wires the history view,
 * action buttons and search field to listeners that each receive this activity. getViewBinding
 * inflates and checks the layout, and every later access casts the binding to SearchBinding.
 * isDefaultState drives back handling: outside the default state, back first clears non-empty
 * input and shows history again, and it exits only once the field is already empty.
 */
package com.xk.doutuan.search.activity

import app.adapter2.FragmentPageAdapter
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import binding.SearchBinding
import app.click2.ClickDispatcher
import app.click2.ClickRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.CJClearEditText
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.search.widget.HistoryView
import app.goods.detail.GoodsSearchFragment
import app.search.NoOpTextWatcher
import search.SearchEditorActionListener
import search.SearchFocusChangeListener
import app.search.SearchHistoryListener
import utils.ViewUtils

@Route(path = "/app/search")
class SearchActivity : DCBaseActivity<ViewBinding>() {

    /**
     * Initial search text from the launching intent; it stays empty when no extra was passed and
     * is written into the field at the end of initViews.
     */
    var keywords: String = ""
    /**
     * 是否为默认状态
     */
    var isDefaultState = true

    override fun initViews(savedInstanceState: Bundle?) {
        // Resets the value stored under SEARCH_PERFORM_KEYWORDS to empty each time the screen is
        // built.
        MMkvUtil.put("SEARCH_PERFORM_KEYWORDS","")
        this.getIntent()?.let {
            keywords = it.getStringExtra("keywords") ?: ""
        }

        val sortList: MutableList<Fragment> = mutableListOf()
        GoodsSearchFragment().apply {
            Bundle().apply {
                // The single page gets category_id -1 in its arguments, which are set before the
                // fragment is handed to the adapter.
                putInt("category_id", -1)
            }.also {
                arguments = it
            }
        }.also {
            sortList.add(it)
        }

        val fragmentPageAdapter =
            FragmentPageAdapter(
                this,
                sortList
            )

        (binding as SearchBinding).pager.apply {
            // Keeps every page alive offscreen; with one fragment the limit is 1.
            offscreenPageLimit = sortList.size

            adapter = fragmentPageAdapter
        }

        (binding as SearchBinding).pager.let { switcher ->
            try {
                // Lower the swipe sensitivity of the pager's inner RecyclerView
                ViewPager2::class.java.getDeclaredField("j").let { field ->
                    field.isAccessible = true

                    // ViewPager2 keeps its RecyclerView private, so it is read through reflection.
                    val recyclerView = field.get(switcher) as RecyclerView

                    RecyclerView::class.java.getDeclaredField("mTouchSlop").let {
                        it.isAccessible = true
                        val mTouchSlop = it.get(recyclerView) as Int

                        // Multiplies the drag threshold by four, so a slop of 8 px becomes 32 px
                        // and a drag must travel farther before the pager scrolls. Any reflection
                        // failure is swallowed below, and the default slop stays.
                        it.set(recyclerView, mTouchSlop * 4)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        (binding as SearchBinding).historyView.setOnItemClickListener(SearchHistoryListener(this))
        (binding as SearchBinding).ivAction.setOnClickListener(ClickRouter(29, this))
        (binding as SearchBinding).tvAction.setOnClickListener(ClickDispatcher(29, this))
        (binding as SearchBinding).etSearch.addTextChangedListener(NoOpTextWatcher())
        (binding as SearchBinding).etSearch.setOnEditorActionListener(SearchEditorActionListener(0, this))
        (binding as SearchBinding).etSearch.setOnFocusChangeListener(SearchFocusChangeListener(this))
        (binding as SearchBinding).etSearch.requestFocus()
        // Prefills only a non-empty keyword and moves the cursor to its end, so "shoes" puts the
        // selection at index 5.
        if (!TextUtils.isEmpty(keywords)) {
            (binding as SearchBinding).etSearch.setText(keywords)
            (binding as SearchBinding).etSearch.setSelection(keywords.length)
        }
    }

    /**
     * Inflates the layout by raw resource id and checks that each required child exists, in turn,
     * before binding. missingId always holds the id being checked, so the exception names the
     * first one not found.
     */
    override fun getViewBinding(): ViewBinding {
        val rootView = layoutInflater.inflate(2131558466, null, false)
        var missingId = 2131361963
        val tvAction = ViewUtils.findChildViewById(2131361963, rootView) as TextView?
        if (tvAction != null) {
            missingId = 2131362006
            // This child and the second ImageView below are only tested for presence and not kept.
            if (ViewUtils.findChildViewById(2131362006, rootView) as ConstraintLayout? != null) {
                missingId = 2131362102
                val etSearch = ViewUtils.findChildViewById(2131362102, rootView) as CJClearEditText?
                if (etSearch != null) {
                    missingId = 2131362217
                    val historyView = ViewUtils.findChildViewById(2131362217, rootView) as HistoryView?
                    if (historyView != null) {
                        missingId = 2131362303
                        val ivAction = ViewUtils.findChildViewById(2131362303, rootView) as ImageView?
                        if (ivAction != null) {
                            missingId = 2131362393
                            if (ViewUtils.findChildViewById(2131362393, rootView) as ImageView? != null) {
                                missingId = 2131363389
                                val viewPager = ViewUtils.findChildViewById(2131363389, rootView) as ViewPager2?
                                if (viewPager != null) {
                                    // Reached only when all seven ids resolve.
                                    return SearchBinding.bind(rootView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun isNotDramaHandle(): Boolean {
        return true
    }

    override fun onBackPressed() {
        if (!isDefaultState) {
            // Empty field: leave the screen directly. Otherwise clear the text, return to the
            // default state and show history again (0 is View.VISIBLE).
            if (TextUtils.isEmpty((binding as SearchBinding).etSearch.getText())) {
                finish()
            } else {
                (binding as SearchBinding).etSearch.setText("")
                isDefaultState = true
                (binding as SearchBinding).historyView.setVisibility(0)
            }
        } else {
            // In the default state the normal back behaviour applies.
            super.onBackPressed()
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
