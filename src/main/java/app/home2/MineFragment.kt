/*
 * Builds the account screen. It reads the cached user through MMkvUtil, fills the header and
 * inflates a fixed list of rows into itemContainer, with each row handled by MixedClickListener.
 * It keeps references to the cache-size text and the version dot so that onResume and
 * ClearCacheDoneAction can update them later. Every view access goes through binding cast with as?
 * to FragmentMineBinding, so a binding of any other type silently skips those steps. Each onResume
 * refreshes the cache size and reloads three things through view-model requests: the user (only
 * when a token is stored), the version flag and the entry configuration.
 */
package app.home2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.DCBaseFragment
import app.click2.ClickHandler
import app.click2.MixedClickListener
import app.click2.MultiClickListener
import app.dialog.SignTipsDialog
import app.lannemex.click.MineClickListener
import app.lannemex.click.NavigationClick
import app.fans.FansViewModel
import app.home.CheckAppVersionCoroutine
import app.home.UpdateAppViewModel
import app.login2.GetUserInfoContinuation
import app.login2.LoginViewModel
import app.login2.MyEnterContinuation
import binding.FragmentMineBinding
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.extention.load
import com.cj.common.extention.loadCircle
import com.cj.common.tools.FileUtils
import com.tencent.bugly.crashreport.CrashReport
import com.xk.doutuan.R
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.mine.entity.MineDynamicBean
import java.math.BigDecimal
import utils.ViewUtils

class MineFragment : DCBaseFragment<ViewBinding>() {

    /**
     * Right-hand text of the clear-cache row, captured in initViews and null before that. onResume
     * and ClearCacheDoneAction write getCacheSizeText into it.
     */
    var cacheSizeView: TextView? = null

    /**
     * Dot on the version row, captured in initViews. onResume hides it only when the check returns
     * a result with updateFlag 0.
     */
    var versionDot: ImageView? = null

    /**
     * Holds at least an empty UserInfo after initViews. onResume replaces it with the server copy
     * when a token is stored.
     */
    var userInfo: UserInfo? = null

    private val userViewModel by lazy {
        createViewModel(LoginViewModel::class.java)
    }

    val versionViewModel by lazy {
        createViewModel(
            UpdateAppViewModel::class.java
        )
    }
    /**
     * Built on first use with requireContext, so the first showSigningManageDialog call must
     * happen while the fragment is attached. Later calls reuse this same dialog.
     */
    private val loadingDialog by lazy {
        SignTipsDialog(
            requireContext()
        )
    }
    private val mineViewModel by lazy {
        createViewModel(
            FansViewModel::class.java
        )
    }

    private val mineList = arrayListOf<MineDynamicBean>()
    private val mineSystemList = arrayListOf<MineDynamicBean>()

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {


        // A stored value that fails to decode is logged and treated like no stored user, so the
        // screen still opens.
        userInfo = try {
            MMkvUtil.decodeParcelable("user", UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (userInfo == null) {
            userInfo = UserInfo()
        }

        (binding as? FragmentMineBinding)?.ivBack?.setOnClickListener(ClickHandler(21, this))
        (binding as? FragmentMineBinding)?.tvLogout?.setOnClickListener(MultiClickListener(26, this))


        // Fills the header from the cached user before the network copy arrives in onResume.
        refreshUserInfo()

        (binding as? FragmentMineBinding)?.also {
            it.firstEntryLayout.setOnClickListener(NavigationClick(3))
        }

        (binding as? FragmentMineBinding)?.also {
            it.secondEntryLayout.setOnClickListener(MineClickListener(0))
        }


        // Rows appear in this order. The target string selects the per-row handling below and
        // travels with the bean into MixedClickListener.
        val mineItems = listOf(
            MineDynamicBean(
                src = R.mipmap.icon_mine_integral,
                title = getString(R.string.sj_title_integral),
                target = "my_integral"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_forget_pwd,
                title = getString(R.string.my_xgdlmm),
                target = "forget_pwd"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_mine_yhxy,
                title = getString(R.string.my_yhxy),
                target = "H5_agreement_user"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_mine_ystk,
                title = getString(R.string.my_yszc),
                target = "H5_agreement_privacy"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_mine_version,
                title = "当前版本",
                target = "current_version"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_mine_clear,
                title = getString(R.string.my_clear_native),
                target = "clear_local"
            ),
            MineDynamicBean(
                src = R.mipmap.icon_mine_cancelltions, title = getString(R.string.mysql_zhzx),
                target = "cancellation_account"
            )
        )

        mineItems.forEach {
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_mine_layout2, null)
            contentView.findViewById<ImageView>(R.id.iv_logo).apply {
                setImageResource(it.src)
            }
            contentView.findViewById<TextView>(R.id.tv_title).apply {
                text = it.title
            }
            // Only the version row exposes its dot; the other rows leave it untouched.
            if ("current_version" == it.target) {
                versionDot = contentView.findViewById<ImageView>(R.id.iv_version_dot)
            }
            contentView.findViewById<TextView>(R.id.tv_right).apply {
                // The clear-cache row shows the current size now and keeps its text view, so the
                // size can be rewritten after clearing or on resume.
                if ("clear_local" == it.target) {
                    cacheSizeView = this
                    text = getCacheSizeText()
                } else if ("current_version" == it.target) {

                    text = "1.2.26"
                }
            }
            // Each row's click is dispatched with its bean, the fragment and the row view.
            contentView.setOnClickListener(MixedClickListener(it, this, contentView, 1))
            (binding as? FragmentMineBinding)?.itemContainer?.addView(contentView)
        }



    }

    /**
     * Checks every required child view in order before binding. id is set before each lookup, so
     * when a view is missing, run exits early with id naming that view, and its resource name goes
     * into the exception.
     */
    override fun getViewBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558604, group, false)
        var id = 2131362001
        run {
            if (ViewUtils.findChildViewById(id, view) as ConstraintLayout? == null) return@run
            id = 2131362002
            val recyclerView = ViewUtils.findChildViewById(id, view) as RecyclerView? ?: return@run
            id = 2131362004
            val firstEntryLayout = ViewUtils.findChildViewById(id, view) as ConstraintLayout? ?: return@run
            id = 2131362007
            val secondEntryLayout = ViewUtils.findChildViewById(id, view) as ConstraintLayout? ?: return@run
            id = 2131362212
            val headView = ViewUtils.findChildViewById(id, view) as ImageView? ?: return@run
            id = 2131362302
            val actionIcon = ViewUtils.findChildViewById(id, view) as ImageView? ?: return@run
            id = 2131362361
            if (ViewUtils.findChildViewById(id, view) as ImageView? == null) return@run
            id = 2131362362
            if (ViewUtils.findChildViewById(id, view) as ImageView? == null) return@run
            id = 2131362428
            val ivUserLevel = ViewUtils.findChildViewById(id, view) as ImageView? ?: return@run
            id = 2131362447
            if (ViewUtils.findChildViewById(id, view) as RelativeLayout? == null) return@run
            id = 2131362590
            val actionText = ViewUtils.findChildViewById(id, view) as TextView? ?: return@run
            id = 2131362794
            if (ViewUtils.findChildViewById(id, view) as RecyclerView? == null) return@run
            id = 2131362800
            if (ViewUtils.findChildViewById(id, view) as RecyclerView? == null) return@run
            id = 2131362967
            if (ViewUtils.findChildViewById(id, view) as TextView? == null) return@run
            id = 2131363043
            val itemContainer = ViewUtils.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = 2131363177
            if (ViewUtils.findChildViewById(id, view) as TextView? == null) return@run
            id = 2131363178
            if (ViewUtils.findChildViewById(id, view) as TextView? == null) return@run
            id = 2131363191
            val tvPhone = ViewUtils.findChildViewById(id, view) as TextView? ?: return@run
            id = 2131363343
            if (ViewUtils.findChildViewById<View>(id, view) == null) return@run
            // Reached only when every lookup above found its view.
            return FragmentMineBinding.bind(view)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Formats the cache directory size, dividing by 1024 at each step. str keeps the value from
     * before the latest division, so its unit matches the label. For example, 1,572,864 gives
     * 1536, then 1.5, then about 0.0015; that is below 1, so the result is 1.50MB. Returns an
     * empty string when the fragment has no context.
     */
    fun getCacheSizeText(): String {

        return if (context != null) {
            val cacheDir = requireContext().cacheDir
            var fileSize: Double = FileUtils.getFileSize(cacheDir)
            fileSize /= 1024.0
            // Anything under 1 KB is reported as 0KB rather than with decimals.
            if (fileSize < 1) {
                return "0KB"
            }
            var str: BigDecimal

            str = BigDecimal(fileSize)
            fileSize /= 1024.0
            if (fileSize < 1) {
                // Values are rounded to two decimal places.
                return str.setScale(2, 4).toPlainString() + "KB"
            }

            str = BigDecimal(fileSize)
            fileSize /= 1024.0
            if (fileSize < 1) {
                return str.setScale(2, 4).toPlainString() + "MB"
            }

            str = BigDecimal(fileSize)
            fileSize /= 1024.0
            if (fileSize < 1) {
                return str.setScale(2, 4).toPlainString() + "GB"
            }

            str = BigDecimal(fileSize)
            // TB is the largest unit, so larger sizes stay in TB.
            str.setScale(2, 4).toPlainString() + "TB"

        } else {
            ""
        }

    }

    /**
     * Does nothing unless binding is a FragmentMineBinding. The level badge comes from roleTypeUrl
     * when that string is longer than 10 characters, and otherwise from roleType. For example,
     * roleType 30 with an empty URL gives ic_role_3, and a null or unknown role gives ic_role_1.
     */
    fun refreshUserInfo() {
        (binding as? FragmentMineBinding)?.also {
            // A null phone clears the text; a null photo keeps the existing image.
            it.tvPhone.text = userInfo?.phone
            userInfo?.profilePhoto?.let { p ->
                it.headView.loadCircle(p)
            }

            val length = userInfo?.roleTypeUrl?.length ?: 0

            if (length > 10) userInfo?.roleTypeUrl?.also { p ->
                it.ivUserLevel.load(p)
            }
            else it.ivUserLevel.setImageResource(
                when (userInfo?.roleType) {
                    10 -> R.mipmap.ic_role_1
                    20 -> R.mipmap.ic_role_2
                    30 -> R.mipmap.ic_role_3
                    40 -> R.mipmap.ic_role_4
                    90 -> R.mipmap.ic_role_5
                    else -> R.mipmap.ic_role_1
                }
            )
        }

    }

    /**
     * Shows the sign tips dialog; confirming opens the signing management list and dismisses the
     * dialog. The listener is replaced on every call, right after show.
     */
    fun showSigningManageDialog() {
        loadingDialog.show()
        loadingDialog.listener = object : SignTipsDialog.SignTipsListener {
            override fun onConfirm() {
                ARouter.getInstance().build("/app/SigningManageList").navigation()
                loadingDialog.dismiss()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Runs each time the fragment resumes, so the cache size, user data, version dot and entries
     * refresh after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        cacheSizeView?.text = getCacheSizeText()
        // Requests user info only when a non-empty token is stored.
        val token = MMkvUtil.get("token", "") as String
        if (token.length > 0) {
            (binding as? FragmentMineBinding)?.also {

            }

            // Observed with this fragment as lifecycle owner. A non-null user is persisted under
            // the same key initViews reads, tags crash reports by phone and is then shown.
            userViewModel.apiRequest(GetUserInfoContinuation(userViewModel, null)).observe(this) {
                it?.also {
                    MMkvUtil.encodeParcelable("user", it)
                    userInfo = it
                    CrashReport.setUserId(it.phone)
                    refreshUserInfo()
                    (binding as? FragmentMineBinding)?.also { }
                }


            }
        }

        // A null result also shows the dot; only updateFlag 0 hides it.
        versionViewModel.apiRequest(CheckAppVersionCoroutine(versionViewModel, null)).observe(this) {
            versionDot?.visibility = if (it != null && it.updateFlag == 0) View.GONE else View.VISIBLE

        }

        // 拉取进入页面入口配置
        val myEntersHandler = HomeEntryResponseHandler(this)
        // The entry configuration is handed to the HomeEntryResponseHandler created with this
        // fragment.
        userViewModel.apiRequest(MyEnterContinuation(userViewModel, null)).observe(this) {
            myEntersHandler(it)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
