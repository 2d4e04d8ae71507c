/*
 * One click listener serves many screens: type picks the case, and first and second are cast to
 * that case's objects at click time, so a wrong pairing fails there with ClassCastException. Types
 * 0 and 1 turn a picture adapter's data into a preview list. The other types flip UI state in
 * dialogs, activities and fragments, such as resetting filters, toggling menus, expanding lists or
 * returning a chosen result. Any type that is not matched, including negative ones, falls through
 * to the puzzle-preview toggle.
 */
package circle

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.editor.listeners.BackgroundPictureAdapter
import binding.CodeFragmentBinding
import binding.DialogFilterAdjustBinding
import binding.FragmentGoodsSearchBinding
import binding.HomeBinding
import binding.MagicMenuBinding
import binding.PuzzlePreviewBinding
import binding.ActivitySelectBackgroundBinding
import binding.ShareBinding
import binding.ShopOrderActivityBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.mill.SelectBackGroundActivity
import com.xk.doutuan.mine.share.InventFansInfo
import com.xk.doutuan.mine.share.ShareActivity
import com.xk.doutuan.shopOrder.ShopOrderActivity
import app.shoporder.refreshShopOrderFragments
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity
import com.xk.doutuan.signingManage.model.SignInfo
import com.xk.doutuan.source.activity.PuzzlePreviewActivity
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.widget.RecyclerViewAtViewPager2
import app.dialog2.DramaMagicMenuDialog
import app.ui.list.ColorImageAdapter
import app.dialog.FilterAdjustDialog
import app.home.helper.CodeListFragment
import app.home.helper.HomeCodeAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.login.AgreementDialog
import share.InviteFansAdapter

/** 按 type 区分各场景的点击处理，first / second 为该场景所需的对象 */
class ViewClickHandler(
    val type: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // The preview is built only when the adapter has a listener. Each picture becomes
            // UrlInfo(address, 0), and the clicked holder's layoutPosition is the start, so
            // clicking the third of five pictures gives onPreview(2, five entries).
            0 -> {
                val adapter = first as PicAdapter
                val holder = second as BaseViewHolder
                val listener = adapter.listener
                if (listener != null) {
                    val pics = adapter.data
                    val urls = ArrayList<UrlInfo>(pics.size)
                    for (pic in pics) {
                        urls.add(UrlInfo(pic.fileAddress, 0))
                    }
                    listener.onPreview(holder.layoutPosition, urls)
                }
            }
            // Works like type 0, but for the grid adapter. Inside CircleAdapter its listener is a
            // CirclePicListener, which forwards to CircleAdapter.listener.onPicsPreview.
            1 -> {
                val adapter = first as PicGridAdapter
                val holder = second as BaseViewHolder
                val listener = adapter.listener
                if (listener != null) {
                    val pics = adapter.data
                    val urls = ArrayList<UrlInfo>(pics.size)
                    for (pic in pics) {
                        urls.add(UrlInfo(pic.fileAddress, 0))
                    }
                    listener.onPreview(holder.layoutPosition, urls)
                }
            }
            2 -> {
                // Here the dialog comes first and the binding second, the reverse of type 3.
                val dialog = first as FilterAdjustDialog
                val binding = second as DialogFilterAdjustBinding
                // Seek bars are reset, the eight toggles cleared, then 0 is reported for each
                // channel so the listener matches the reset controls.
                for (seekBar in dialog.seekBarList) {
                    seekBar.setProgressInit(0)
                }
                binding.stepSevenItem.isSelected = false
                binding.stepOneItem.isSelected = false
                binding.stepTwoItem.isSelected = false
                binding.stepThreeItem.isSelected = false
                binding.stepFourItem.isSelected = false
                binding.stepSixItem.isSelected = false
                binding.stepFiveItem.isSelected = false
                binding.stepEightItem.isSelected = false
                dialog.listener?.onSeekBarRhChanged(0f)
                dialog.listener?.onSeekBarOyChanged(0f)
                dialog.listener?.onSeekBarMChanged(0f)
                dialog.listener?.onSeekBarSChanged(0f)
                dialog.listener?.onSeekBarLChanged(0f)
                dialog.listener?.onSeekBarDbdChanged(0f)
                dialog.listener?.onSeekBarMyChanged(0f)
                dialog.listener?.onSeekBarOChanged(0f)
            }
            3 -> {
                val binding = first as MagicMenuBinding
                val dialog = second as DramaMagicMenuDialog
                // Only menu positions 1 and 2 react; any other selected position makes the click
                // do nothing.
                val position = (binding.menuList.adapter as ColorImageAdapter).selectedPosition
                if (position == 1) {
                    // enabledStates flips on each click. Turning on copies progressValues into
                    // initialValues and reports that value; turning off stores 0 and reports 0.
                    // The menu highlight follows the state.
                    if (!dialog.enabledStates[1]) {
                        dialog.initialValues[position] = dialog.progressValues[position]
                        // The !! requires the value copied from progressValues to be non-null;
                        // otherwise this throws NullPointerException.
                        dialog.listener?.onTiltChanged(dialog.initialValues[position]!!.toFloat())
                        val menuAdapter = (dialog.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
                        menuAdapter.data[position].highlighted = true
                        menuAdapter.notifyItemChanged(position)
                        dialog.enabledStates[1] = true
                    } else {
                        dialog.initialValues[position] = 0
                        dialog.listener?.onTiltChanged(0f)
                        val menuAdapter = (dialog.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
                        menuAdapter.data[position].highlighted = false
                        menuAdapter.notifyItemChanged(position)
                        dialog.enabledStates[1] = false
                    }
                    dialog.refreshMenuItem(position)
                } else if (position == 2) {
                    if (!dialog.enabledStates[2]) {
                        dialog.initialValues[position] = dialog.progressValues[position]
                        // Beauty is reported as a fraction, so progress 60 becomes 0.6f, while
                        // tilt is reported unscaled.
                        dialog.listener?.onBeautyChanged(dialog.initialValues[position]!!.toFloat() / 100f)
                        val menuAdapter = (dialog.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
                        menuAdapter.data[position].highlighted = true
                        menuAdapter.notifyItemChanged(position)
                        dialog.enabledStates[2] = true
                    } else {
                        dialog.initialValues[position] = 0
                        dialog.listener?.onBeautyChanged(0f)
                        val menuAdapter = (dialog.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
                        menuAdapter.data[position].highlighted = false
                        menuAdapter.notifyItemChanged(position)
                        dialog.enabledStates[2] = false
                    }
                    dialog.refreshMenuItem(position)
                }
            }
            4 -> {
                val recyclerView = first as RecyclerViewAtViewPager2
                val binding = second as FragmentGoodsSearchBinding
                // smoothScrollToPosition returns before the scroll finishes, so the button is
                // hidden as soon as the scroll starts.
                recyclerView.smoothScrollToPosition(0)
                binding.botBtn.visibility = View.GONE
            }
            5 -> {
                val activity = first as HomeActivity
                // second is a shared mutable int holder, so setting it to 0 after the jump to the
                // top lets every holder of that reference see the reset.
                val currentScrollY = second as Ref.IntRef
                (activity.binding as HomeBinding).videoList.scrollToPosition(0)
                (activity.binding as HomeBinding).appBar.setExpanded(true)
                view.visibility = View.GONE
                currentScrollY.element = 0
            }
            6 -> {
                val binding = first as CodeFragmentBinding
                val fragment = second as CodeListFragment
                // The views are set from the negated flag before the flag itself flips, so both
                // end up equal. For example, with showCodes false, every item gets show = true,
                // select-all becomes selected, then showCodes becomes true.
                binding.selectAllView.isSelected = !fragment.showCodes
                (fragment.adapter as HomeCodeAdapter).apply {
                    this.data.forEach {
                        it.show = !fragment.showCodes
                    }
                    notifyDataSetChanged()
                }
                fragment.showCodes = !fragment.showCodes
            }
            7 -> {
                val dialog = first as androidx.appcompat.app.AlertDialog
                // If the listener is null, the click only dismisses the dialog; otherwise
                // onConfirm runs after the dismissal.
                val listener = second as AgreementDialog.AgreementListener?
                dialog.dismiss()
                listener?.onConfirm()
            }
            8 -> {
                val binding = first as ActivitySelectBackgroundBinding
                val activity = second as SelectBackGroundActivity
                val adapter = binding.recyclerView.adapter as BackgroundPictureAdapter
                // With no selection (a negative position) the click does nothing and the activity
                // stays open. Otherwise the picture address is returned under the "background"
                // extra with RESULT_OK.
                if (adapter.selectedPosition >= 0) {
                    val intent = Intent()
                    intent.putExtra(
                        "background",
                        adapter.data[adapter.selectedPosition].fileAddress
                    )
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            9 -> {
                val activity = first as ShareActivity
                // Because of erasure, the cast does not check the element type.
                val fans = second as MutableList<InventFansInfo>
                // The clicked view's selected flag records whether the list is expanded.
                // Collapsing shows four fans with load-more off; expanding shows all fans with
                // load-more on.
                if (view.isSelected) {
                    (activity.binding as ShareBinding).refreshLayout.setEnableLoadMore(false)
                    (activity.binding as ShareBinding).tvMore.text = "点击查看全部"
                    view.isSelected = false
                    (activity.binding as ShareBinding).recyclerView.adapter = InviteFansAdapter().apply {
                        setList(fans.subList(0, 4))
                    }
                    activity.setListHeight(4)
                } else {
                    (activity.binding as ShareBinding).refreshLayout.setEnableLoadMore(true)
                    (activity.binding as ShareBinding).tvMore.text = "收起"
                    view.isSelected = true
                    (activity.binding as ShareBinding).recyclerView.adapter = InviteFansAdapter().apply {
                        setList(fans)
                    }
                    // The list height is capped at ten rows, so 25 fans give 10 and 7 fans give 7.
                    if (fans.size > 10) {
                        activity.setListHeight(10)
                    } else {
                        activity.setListHeight(fans.size)
                    }
                }
            }
            10 -> {
                val binding = first as ShopOrderActivityBinding
                val activity = second as ShopOrderActivity
                val toggleIcon = binding.toggleIcon
                // The tag stores the toggle as a string. Any tag other than "true", such as a null
                // one on the first click, counts as off, so that click sets it to "true".
                if (toggleIcon.tag == "true") {
                    toggleIcon.tag = false.toString()
                    toggleIcon.setImageResource(2131689606)
                } else {
                    toggleIcon.tag = true.toString()
                    toggleIcon.setImageResource(2131689605)
                }
                // The refresh runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    activity.refreshShopOrderFragments(binding)
                }
            }
            11 -> {
                // info is a shared holder, so element is read at click time, not when this
                // listener was created.
                val info = first as Ref.ObjectRef<SignInfo?>
                val activity = second as SigningInputVCodeActivity
                // With a known id, the "finish_sign_input_phone" event is posted and
                // navigateBySignStatus runs before the activity finishes; without an id the
                // activity simply finishes.
                if (info.element?.id != null) {
                    LiveEventBus.get<Any>("finish_sign_input_phone").post("")
                    activity.navigateBySignStatus(info.element!!)
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
            else -> {
                val activity = first as PuzzlePreviewActivity
                val binding = second as PuzzlePreviewBinding
                // activity.expanded holds the state. Collapsing limits the text to one line and
                // hides the details; expanding allows up to 100 lines and shows them.
                if (activity.expanded) {
                    activity.expanded = false
                    binding.expandText.text = "展开"
                    binding.contentText.maxLines = 1
                    binding.detailLayout.visibility = View.GONE
                    binding.arrowView.setBackgroundResource(2131689573)
                } else {
                    activity.expanded = true
                    binding.expandText.text = "收起"
                    binding.contentText.maxLines = 100
                    binding.detailLayout.visibility = View.VISIBLE
                    binding.arrowView.setBackgroundResource(2131689682)
                }
            }
        }
    }
}
