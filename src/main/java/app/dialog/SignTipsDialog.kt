/*
 * Shows a tips dialog whose body is either the default layout or HTML text from a CommonConfig
 * cached in MMKV under "key_sign_tips_content". getViewBinding checks all thirteen required
 * children before binding. initData makes confirmButton and closeButton dismiss the dialog.
 * ivClose only reports to listener through onConfirm, so the dialog stays open after that tap.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.SignTipsBinding
import com.xk.doutuan.R
import com.cj.common.base.BaseDialog
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.HWRelativeLayout
import com.tencent.mmkv.MMKV
import com.xk.doutuan.main.CommonConfig
import utils.ViewUtils as ViewLookup

class SignTipsDialog(context: Context) : BaseDialog<ViewBinding>(context) {

    /**
     * When null, tapping ivClose does nothing.
     */
    var listener: SignTipsListener? = null

    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558523, null, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131361941
        val confirmButton = ViewLookup.findChildViewById<TextView>(2131361941, view)
        if (confirmButton != null) {
            id = 2131361946
            val closeButton = ViewLookup.findChildViewById<TextView>(2131361946, view)
            if (closeButton != null) {
                id = 2131362310
                val actionButton = ViewLookup.findChildViewById<ImageView>(2131362310, view)
                if (actionButton != null) {
                    id = 2131362356
                    if (ViewLookup.findChildViewById<ImageView>(2131362356, view) != null) {
                        id = 2131362444
                        if (ViewLookup.findChildViewById<RelativeLayout>(2131362444, view) != null) {
                            id = 2131362464
                            if (ViewLookup.findChildViewById<HWRelativeLayout>(2131362464, view) != null) {
                                id = 2131362924
                                if (ViewLookup.findChildViewById<ScrollView>(2131362924, view) != null) {
                                    id = R.id.tv_content
                                    val tvContent = ViewLookup.findChildViewById<TextView>(R.id.tv_content, view)
                                    if (tvContent != null) {
                                        id = 2131363102
                                        val contentView = ViewLookup.findChildViewById<TextView>(2131363102, view)
                                        if (contentView != null) {
                                            id = 2131363103
                                            val hintView = ViewLookup.findChildViewById<TextView>(2131363103, view)
                                            if (hintView != null) {
                                                id = 2131363283
                                                val titleView = ViewLookup.findChildViewById<CJBoldTextView>(2131363283, view)
                                                if (titleView != null) {
                                                    id = 2131363284
                                                    val footerView = ViewLookup.findChildViewById<CJBoldTextView>(2131363284, view)
                                                    if (footerView != null) {
                                                        id = R.id.tv_title
                                                        if (ViewLookup.findChildViewById<CJBoldTextView>(R.id.tv_title, view) != null) {
                                                            return SignTipsBinding.bind(view)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        (binding as SignTipsBinding).apply {
            confirmButton.isSelected = true
            confirmButton.setOnClickListener { dismiss() }
            //需要从缓存解析出来抖音小程序参数
            val mkv = MMKV.defaultMMKV()
            // model comes from the cache when MMKV exists and holds the key; otherwise a fresh
            // CommonConfig is used.
            var model: CommonConfig? = null
            if (mkv != null) {
                if (mkv.containsKey("key_sign_tips_content")) {
                    val temp = MMkvUtil.decodeParcelable("key_sign_tips_content", CommonConfig::class.java)
                    model = temp
                } else {
                    model = CommonConfig()
                }
            } else {
                model = CommonConfig()
            }
            // The !! throws NullPointerException if decodeParcelable returned null.
            val dySignContext = model!!.dySignContext
            // isEmpty is true for null or "", which keeps the default layout. Otherwise the HTML
            // is shown in contentView and the five default text views are hidden.
            if (!TextUtils.isEmpty(dySignContext)) {
                contentView.text = Html.fromHtml(dySignContext)
                contentView.visibility = View.VISIBLE
                footerView.visibility = View.GONE
                hintView.visibility = View.GONE
                titleView.visibility = View.GONE
                tvContent.visibility = View.GONE
            }
            closeButton.setOnClickListener { dismiss() }
            // Calls onConfirm without dismissing; closing is left to the listener.
            ivClose.setOnClickListener {
                listener?.onConfirm()
            }
        }
    }

    interface SignTipsListener {
        fun onConfirm()
    }
}
