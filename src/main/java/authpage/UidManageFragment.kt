/*
 * Shows the stored UIDs in a pull-to-refresh list, with an input field and a confirm button above
 * it. The view model's request fills the list, and on failure the adapter gets a network or data
 * error view. After each successful load, the list size decides the rest. Ten or more entries
 * clear the clipboard, collapse and pin the header, and hide the tip. Fewer keep the header
 * scrollable and offer any UID found on the clipboard in a dialog. onResume repeats that clipboard
 * check, but only once listLoaded is set.
 */
package authpage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.cj.common.extention.verticalLayout
import com.cj.common.view.cjtab.bottom.BottomTabClickListener
import com.cj.common.view.cjtab.top.TabTopDispatchClickListener
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xk.doutuan.R
import com.xk.doutuan.mine.entity.UidBean
import app.base.DCBaseFragment
import app.callbacks.MultiEventListener
import app.click2.ClickRouter
import app.core.ClipboardUtils
import app.mine.uid.GetUidListSuspend
import app.mine.uid.UidViewModel
import binding.ProfileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.norderel.NetworkException
import java.util.regex.Pattern

class UidManageFragment : DCBaseFragment<ProfileBinding>() {

    private val adapter: UidAdapter by lazy {
        UidAdapter()
    }
    /**
     * Becomes true after the first successful load and stays true. Before then onResume skips its
     * clipboard check, because the observer makes that check itself on the first load.
     */
    private var listLoaded = false
    val viewModel: UidViewModel by lazy {
        createViewModel(UidViewModel::class.java)
    }
    /**
     * Created on first use because requireContext needs the fragment to be attached. The same
     * dialog is reused for every clipboard prompt.
     */
    val dialog: MessageDialog by lazy { MessageDialog(requireContext()).apply {
        listener = AuthActionListener(this@UidManageFragment)
    } }

    companion object {
        const val PAGE_START: Int = 0
        const val DEFAULT_STATE: Int = 0

        // Returns the digits following "UserId: ", or else all digits of the content
        @JvmStatic
        fun extractUid(content: String): String{
            // Example: "id UserId: 4521 x" matches "UserId: 4521", and substring(8) drops the
            // eight-character prefix to give "4521". If no digit follows the prefix, the result is
            // an empty string.
            return if (content.contains("UserId: ")){
                val pattern = Pattern.compile("UserId: \\d+")
                val matcher = pattern.matcher(content)
                if (matcher.find()) {
                    val matchedSubstring = matcher.group()
                    return matchedSubstring.substring(8)
                }else{
                    ""
                }
            }else{
                // "\\d*" also matches empty strings between non-digits, and the blank check drops
                // those. So "a1b23" yields "123", and text without digits yields an empty string.
                val pattern = Pattern.compile("\\d*")
                val matcher = pattern.matcher(content)
                val sb = StringBuffer()
                while (matcher.find()){
                    if (!matcher?.group().isNullOrBlank()){
                        sb.append(matcher.group())
                    }
                }
                sb.toString()
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProfileBinding {
        // The layout is inflated without a parent and each required child is looked up in turn.
        // missingId always holds the ID being checked, so a failed lookup names that view in the
        // exception.
        val view = layoutInflater.inflate(R.layout.fragment_uid_manage, null, false)
        var missingId = R.id.app_bar
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar)
        if (appBar != null) {
            missingId = R.id.btn_confirm
            val confirmButton = ViewBindings.findChildViewById<TextView>(view, R.id.btn_confirm)
            if (confirmButton != null) {
                missingId = R.id.et_uid
                val uidInput = ViewBindings.findChildViewById<EditText>(view, R.id.et_uid)
                if (uidInput != null) {
                    missingId = R.id.ll_tip
                    val tipLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_tip)
                    if (tipLayout != null) {
                        // The root is cast to SmartRefreshLayout and passed twice to the binding,
                        // once as the root and once as the refresh layout.
                        val refreshLayout = view as SmartRefreshLayout
                        missingId = R.id.tv_clear
                        val clearButton = ViewBindings.findChildViewById<TextView>(view, R.id.tv_clear)
                        if (clearButton != null) {
                            missingId = R.id.tv_action
                            val actionButton = ViewBindings.findChildViewById<TextView>(view, R.id.tv_action)
                            if (actionButton != null) {
                                missingId = R.id.rv_uid
                                val uidList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_uid)
                                if (uidList != null) {
                                    return ProfileBinding(
                                        refreshLayout,
                                        appBar,
                                        confirmButton,
                                        uidInput,
                                        tipLayout,
                                        refreshLayout,
                                        clearButton,
                                        actionButton,
                                        uidList
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Setup runs only when a binding exists, but requestUidList is called either way; its
        // callbacks also check for a null binding.
        this.binding?.let {binding ->
            binding.refreshLayout.apply {
                // Load-more is off, so the layout offers only pull-to-refresh; requestUidList ends
                // the refresh with finishRefresh.
                setEnableLoadMore(false)
                setOnRefreshListener(MultiEventListener(12,this@UidManageFragment))
            }
            binding.uidInput.addTextChangedListener(UidInputWatcher(binding))
            binding.clearButton.setOnClickListener(ClickRouter(25, this))
            binding.actionButton.setOnClickListener(BottomTabClickListener(7, binding, this))
            binding.uidList.apply {
                verticalLayout()
                adapter = this@UidManageFragment.adapter
            }
            binding.confirmButton.apply {
                setOnClickListener(TabTopDispatchClickListener(5, this@UidManageFragment, binding))
                // The confirm button starts disabled and unselected, and UidInputWatcher turns it
                // on once the field holds non-blank text.
                isEnabled = false
                isSelected = false
            }
        }
        requestUidList()
    }

    /**
     * Keeps the confirm and clear buttons in step with the input; only afterTextChanged does any
     * work.
     */
    private class UidInputWatcher(private val binding: ProfileBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Trimming makes whitespace-only input count as empty, so "  " leaves confirm
            // disabled. The selected state follows the enabled state, and the clear button's text
            // switches between two colours.
            if (s?.trim()?.isNotEmpty() == true) {
                binding.confirmButton.apply {
                    isEnabled = true
                    isSelected = true
                }
                binding.clearButton.setTextColor(Color.parseColor("#666666"))
            } else {
                binding.confirmButton.apply {
                    isEnabled = false
                    isSelected = false
                }
                binding.clearButton.setTextColor(Color.parseColor("#D1D1D1"))
            }
        }

    }

    fun clearInput(){
        // Setting empty text fires UidInputWatcher, which disables the confirm button again.
        binding?.uidInput?.setText("")
    }

    fun requestUidList() {
        // The lambda handles failures and the returned observable delivers the list. Both check
        // the binding, since the view may be gone by the time a result arrives.
        viewModel.apiRequest(GetUidListSuspend(viewModel, null)) { error: Throwable ->
            binding?.let { binding ->
                (binding.uidList.adapter as? UidAdapter)?.apply {
                    // A NetworkException gets the network error view and any other failure gets
                    // the data error view. The refresh indicator then stops, marked as failed.
                    if (error is NetworkException){
                        setEmptyView(R.layout.layout_empty_net_error)
                    }else{
                        setEmptyView(R.layout.layout_empty_data_error)
                    }
                }
                binding.refreshLayout.finishRefresh(false)
            }
        }.observe(this) { list ->
            val adapter = binding?.uidList?.adapter as? UidAdapter
            if (adapter != null) {
                // The default empty view replaces any error view left by an earlier failure.
                // Setting listLoaded here is what enables the check in onResume.
                adapter.setList(list as MutableList<UidBean>?)
                adapter.setEmptyView(R.layout.layout_empty_default)
                binding?.refreshLayout?.finishRefresh(true)
                listLoaded = true
                // A null list counts as 0, so 0 to 9 entries take the else branch and 10 or more
                // collapse the header. onResume uses the matching size < 10 test.
                if ((list?.size ?: 0) > 9){
                    val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    try {
                        // Reading the current clip, writing it back and then writing an empty
                        // plain-text clip leaves the clipboard empty. If there is no primary clip,
                        // the !! throws and the catch skips both writes.
                        val clip: ClipData = clipboardManager.primaryClip!!
                        clipboardManager.setPrimaryClip(clip)
                        val textClip = ClipData.newPlainText("", "")
                        clipboardManager.setPrimaryClip(textClip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    binding?.appBar?.let { appBar ->
                        appBar.setExpanded(false)
                        // After 500 ms, once setExpanded(false) has started the collapse, the
                        // first header child is set to NO_SCROLL so it stays collapsed, and the
                        // tip is hidden.
                        lifecycleScope.launch {
                            delay(500)
                            withContext(Dispatchers.Main) {
                                val headerLpt = appBar.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
                                headerLpt.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                                binding?.tipLayout?.visibility = View.GONE
                            }
                        }
                    }
                }else{
                    binding?.tipLayout?.visibility = View.VISIBLE
                    binding?.appBar?.let { appBar ->
                        val headerLpt = appBar.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
                        // SCROLL with ENTER_ALWAYS lets the header scroll off with the list and
                        // come back on any downward scroll. It also undoes the pinning left by an
                        // earlier load of ten or more entries.
                        headerLpt.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    }
                    lifecycleScope.launch {
                        delay(500)
                        withContext(Dispatchers.Main) {
                            // After 500 ms the clipboard text is searched for a UID. A non-empty
                            // result is shown in the dialog, and the clipboard is cleared so the
                            // same text is not offered again.
                            ClipboardUtils.getClipboardText(requireContext())?.let{ content ->
                                if (!content.isNullOrBlank()){
                                    val id = extractUid(content)
                                    if (id.isNotEmpty()){
                                        dialog.setMessage(id)
                                        dialog.show()
                                        ClipboardUtils.clearClipboard(requireContext())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the clipboard check on each resume while fewer than 10 UIDs are stored, so text
        // copied while the fragment was in the background is picked up.
        if (listLoaded && adapter.data.size < 10) {
            lifecycleScope.launch {
                // The delay runs in lifecycleScope, so the check is cancelled if the fragment's
                // lifecycle is destroyed first.
                delay(500)
                withContext(Dispatchers.Main) {
                    ClipboardUtils.getClipboardText(requireContext())?.let{ content ->
                        if (!content.isNullOrBlank()){
                            val id = extractUid(content)
                            if (id.isNotEmpty()){
                                dialog.setMessage(id)
                                dialog.show()
                                ClipboardUtils.clearClipboard(requireContext())
                            }
                        }
                    }
                }
            }
        }
    }

}
