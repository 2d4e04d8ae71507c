/*
 * Shows the invite-and-share screen: a header that fades in on scroll, invite-code and points
 * links, and a paged list of invited fans. loadFans requests a page through the view model, fills
 * the adapter, appends rows to fansCache and pushes that cache into fansLiveData. The observer of
 * fansLiveData in initViews then resizes the list and toggles tvMore. page is shared state
 * advanced after each response. ScrollListener drives setHeaderAlpha, and WeChatShareAction turns
 * a ShareInfo into a WeChat web-page message.
 */
package com.xk.doutuan.mine.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.getDp
import com.cj.common.extention.verticalLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.widget.MyScrollView
import app.lannemex.click.WalletClickListener
import binding.ShareBinding
import app.home2.RouteClickListener
import com.cj.common.view.ActionClickListener
import share.InventListSuspend
import share.InventViewModel
import share.InviteFansAdapter
import net.norderel.NetworkException
import shared.CollectionUtils
import java.io.ByteArrayOutputStream

@Route(path = "/app/share")
class ShareActivity : DCBaseActivity<ViewBinding>(){

    /**
     * The view model is obtained on first access. Both the accessor below and WeChatShareAction
     * read it.
     */
    private val viewModel18: Lazy<InventViewModel> = lazy {
        obtainViewModel(InventViewModel::class.java)
    }
    val inventViewModel: InventViewModel get() = viewModel18.value
    /**
     * Emits the growing fansCache, so its observer sizes the list from the total loaded, not from
     * the rows shown.
     */
    private val fansLiveData = MutableLiveData<List<InventFansInfo>>()
    /**
     * Keeps rows from every response, including those past the four shown on page one.
     */
    private val fansCache = ArrayList<InventFansInfo>()
    /**
     * One-based page number sent with the next request. loadFans increments it after every
     * response, even one without rows.
     */
    private var page = 1
    private val pageSize = 20
    private val adapter: Lazy<InviteFansAdapter> = lazy { InviteFansAdapter() }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getThemeResId() = R.color.share_theme

    override fun getViewBinding(): ViewBinding {
        return ShareBinding.inflate(layoutInflater)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The header background starts transparent and gains opacity only as ScrollListener
        // reports scrolling.
        setHeaderAlpha(0F)
        (binding as ShareBinding).let {
            it.ivClose.setOnClickListener{ finish()}
            it.ivShare.setOnClickListener{
                ActionClickListener(6, this@ShareActivity).onClick(it)
            }

            // A decode error or a missing value falls back to a default UserInfo, so user is never
            // null below.
            val user = try { MMkvUtil.decodeParcelable("user",UserInfo::class.java) }catch (e:Exception){e.printStackTrace(); null}
                ?: UserInfo()

            if(user.channel ==1){
                it.tvInviteCode.visibility = View.GONE
            }

            //复制邀请码
            it.tvInviteCode.spannable("去复制我的邀请码>").underline(Color.parseColor("#521B9A"), true).commit()
            //查看积分
            val vcodeSpan = it.tvPoints
            vcodeSpan.spannable("查看积分>").underline(Color.parseColor("#521B9A"), true).commit()

            it.tvInviteCode.setOnClickListener(RouteClickListener(1))
            vcodeSpan.setOnClickListener(WalletClickListener(1))

            val mList = it.recyclerView
            mList.verticalLayout()
            mList.adapter = adapter.value
            loadFans()

            val  mSmartRefreshLayout = it.refreshLayout
            mSmartRefreshLayout.setOnLoadMoreListener {
                loadFans()
            }

            // Pull-up paging is off from the start, so the listener above runs only once load-more
            // is enabled.
            mSmartRefreshLayout.setEnableLoadMore(false)

            val myScrollView = it.scrollView
            myScrollView.setOnScrollListener(ScrollListener(it,this@ShareActivity))

            // With up to four fans, tvMore is hidden and the list fits the count. With more than
            // four, tvMore shows and the list is ten rows tall if tvMore is selected, four
            // otherwise. Tapping tvMore sizes the list to the full count, e.g. 7 fans gives 280dp.
            fansLiveData.observe(this@ShareActivity, Observer {
                invent_fans->
                if(invent_fans.size<=4){
                    (binding as ShareBinding).tvMore.visibility = View.GONE
                    setListHeight(invent_fans.size)
                }else{
                    (binding as ShareBinding).tvMore.visibility = View.VISIBLE
                    if((binding as ShareBinding).tvMore.isSelected) setListHeight(10) else setListHeight(4)

                }
                (binding as ShareBinding).tvMore.setOnClickListener(View.OnClickListener {
                    setListHeight(invent_fans.size)
                })
            })


        }

    }

    fun loadFans(){
        viewModel18.value.apiRequest(
            InventListSuspend(
                viewModel18.value,
                page,
                pageSize,
            ),
            onError = {
                val adapter = (binding as ShareBinding).recyclerView.adapter as InviteFansAdapter
                if(page ==1){
                    // Only a failed first page clears the list. A NetworkException gets the error
                    // layout, and any other failure gets the empty layout.
                    adapter.setList(ArrayList())
                    if(it is NetworkException){
                        adapter.setEmptyView(R.layout.itemview_error )
                    }else{
                        adapter.setEmptyView(R.layout.itemview_empty )
                    }
                }
            }
        ).observe(this@ShareActivity, Observer {

            val invent_fans = it
            val mSmartRefreshLayout = (binding as ShareBinding).refreshLayout
            if( invent_fans!=null && invent_fans.hasNextPage ){
                mSmartRefreshLayout.finishLoadMore()
            }else{
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }


            val myAdapter =  adapter.value

            if(page==1){
                // An empty first page turns load-more off.
                if( it?.rows.isNullOrEmpty() ) {
                    mSmartRefreshLayout.setEnableLoadMore(false)
                }
                val rows = it?.rows ?: ArrayList<InventFansInfo>()
                // The first page shows at most four rows, e.g. a 20-row response shows rows 0 to
                // 3. The rest reach only fansCache.
                myAdapter.setList((if (rows.size >= 4) rows.subList(0, 4) else rows) as MutableList<InventFansInfo>)
            }else{
                it?.rows?.let { rows ->
                    myAdapter.addData(rows)
                }
            }

            it?.rows?.let { rows ->

                fansCache.addAll(rows)
                // Posting the cache triggers the observer in initViews, which resizes the list for
                // the new total.
                fansLiveData.value  = fansCache

            }

            // This is set after the data so that an empty result shows the empty layout.
            myAdapter.setEmptyView(R.layout.itemview_empty )

            page++
        })
    }

    fun setHeaderAlpha(f2:Float){
        // Ratios above 1.5 return without changing alpha. Ratios from 1 to 1.5 clamp to opaque,
        // and negative ratios clamp to transparent.
        if(f2>1.5f) return
        (binding as ShareBinding).let {
            it.viewTitleBg.alpha = Math.min(1f, Math.max(0f, f2))
        }
    }

    fun setListHeight(size:Int) {
        val layoutParams = (binding as ShareBinding).recyclerView.layoutParams
        // Each row counts as 40dp with a floor of two rows, e.g. a size of 0 or 1 gives 80dp and a
        // size of 4 gives 160dp.
        layoutParams.height = ( (if(size<2) 2 else size ) * 40 ).getDp()
        (binding as ShareBinding).recyclerView.layoutParams = layoutParams
    }

    /**
     * Hides the view model's loading state, then sends the download link and description to a
     * WeChat chat as a web page. A null ShareInfo leaves the URL and title null.
     */
    public class WeChatShareAction(val activity:ShareActivity): (ShareInfo?)->Unit {

        override fun invoke(po: ShareInfo?) {
            activity.viewModel18.value.hideLoading()
            val url = po?.downloadUrl
            val title = po?.desc
            val webPage = WXWebpageObject()
            webPage.webpageUrl = url
            val msg = WXMediaMessage(webPage)
            msg.title = title
            msg.description = "点击下载【抖抖团】"
            var thumb = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_app_icon)
            val baos = ByteArrayOutputStream()
            // The app icon is compressed to PNG bytes for the thumbnail and recycled once the
            // bytes are copied out.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, baos)
            thumb.recycle()
            val bitmapByte = baos.toByteArray()
            try {
                baos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            msg.thumbData = bitmapByte
            val req = SendMessageToWX.Req()
            // The timestamp suffix gives each request its own transaction id.
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            CollectionUtils.api.sendReq(req)
        }

    }

    private class ScrollListener(val binding: ShareBinding,val activity:ShareActivity): MyScrollView.OnScrollListener{
        override fun onScroll(scrollY: Int) {

            //设置关闭按钮和标题颜色
            if (scrollY > 10) {
                // Past 10px of scroll, the close icon and title switch to dark variants for the
                // fading-in header. At 10px or less, they revert to white.
                binding.ivClose.setImageResource(R.drawable.mine_ic_close2)
                binding.tvTitle.setTextColor(Color.parseColor("#333333"))
            } else {
                binding.ivClose.setImageResource(R.mipmap.mine_share_ic_close)
                binding.tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }

            //设置背景的透明度
            var scrollerHight = 80.getDp()

            // Alpha is scrollY over 80dp, e.g. at 3x density 80dp is 240px, so a scrollY of 120
            // gives 0.5.
            activity.setHeaderAlpha(scrollY * 1f/scrollerHight)
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
