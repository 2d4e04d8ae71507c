package app.click2

import android.view.View
import app.home.CheckAppVersionCoroutine
import app.home2.ClearCacheDoneAction
import app.home2.ClearLocalCacheJob
import app.home2.LogoutConfirmListener
import app.home2.MineFragment
import app.home2.VersionCheckHandler
import app.media.source.MediaTrackGroup
import app.media.tracks.TrackOverrides
import app.media.util.MimeTypeUtil
import popup.ConfirmPopup
import app.router.Router
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.common.collect.u_2
import com.xk.doutuan.mine.entity.MineDynamicBean
import com.xk.doutuan.web.NormalWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.status.StatusObserver
import utils.ViewUtils

/**
 * One listener serves two unrelated clicks, chosen by kind. With kind 0, owner, payload and extra
 * must be a track row, its MediaTrackGroup and a track info. Any other kind expects a
 * MineDynamicBean, a MineFragment and the item View. Mismatched arguments throw ClassCastException
 * on click.
 */
class MixedClickListener(val owner: Any, val payload: Any, val extra: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val parent = owner as StyledPlayerControlView.k_2
                val videoTrackGroup = payload as MediaTrackGroup
                val trackInfo = extra as StyledPlayerControlView.j_2
                val psl = parent.`this$0`
                // With no player in psl.K the click does nothing, and the popup is not dismissed
                // either.
                if (psl.K != null) {
                    val q = psl.K!!
                    val tracks = q.getTrackParameters()
                    // This works on a copy, so the player's current parameters are unchanged until
                    // the rebuilt set is applied.
                    val overrides = HashMap(tracks.overrides.map)
                    val overrideTracks = u_2.n(trackInfo.b)
                    val override = TrackOverrides.Entry(videoTrackGroup, overrideTracks)
                    val group = override.group
                    // The type comes from the first format only, so group.formats must not be
                    // empty.
                    val trackType = MimeTypeUtil.trackTypeOf(group.formats[0].mimeType)
                    // Remove all overrides of the same track type
                    val iterator = overrides.values.iterator()
                    // Removal goes through the iterator. Removing from the map during a for-each
                    // would throw ConcurrentModificationException.
                    while (iterator.hasNext()) {
                        if (MimeTypeUtil.trackTypeOf(iterator.next().group.formats[0].mimeType) == trackType) {
                            iterator.remove()
                        }
                    }
                    // Put the new override.
                    overrides[group] = override
                    val trackOverrides = TrackOverrides(overrides)
                    val disabledTypes = HashSet(tracks.disabledTypes)
                    disabledTypes.remove(trackInfo.a.c)
                    psl.K!!.setTrackParameters(
                        tracks.buildUpon().setOverrides(trackOverrides).setDisabledTypes(disabledTypes).build()
                    )

                    parent.q(trackInfo.c)
                    psl.o0.dismiss()
                }
            }
            else -> {
                val item = owner as MineDynamicBean
                val fragment = payload as MineFragment
                val view = extra as View

                // Targets not listed below are ignored.
                val action = item.target
                when (action) {
                    "H5_agreement_privacy" -> {
                        // The page name is appended directly to the stored h5_url, so that base
                        // must end with a slash, as the fallback does.
                        NormalWebViewActivity.Launcher.open((MMkvUtil.get("h5_url", "https://h5.example:6158/") as String) + "privacyProtocol")
                    }
                    "H5_agreement_user" -> {
                        NormalWebViewActivity.Launcher.open((MMkvUtil.get("h5_url", "https://h5.example:6158/") as String) + "userProtocol")
                    }
                    "clear_local" -> {
                        val clearCacheTv = view.findViewById<View>(com.xk.doutuan.R.id.clearCacheTv)
                        // The view is shown before the job starts, and ClearCacheDoneAction gets
                        // the same view.
                        clearCacheTv.visibility = View.VISIBLE
                        val context = fragment.requireContext()
                        val doneAction = ClearCacheDoneAction(clearCacheTv, fragment)
                        // Cache clearing runs on the background dispatcher so the click does not
                        // block the UI thread.
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch { ClearLocalCacheJob(scope, context, doneAction).run() }
                    }
                    "current_version" -> {
                        // 检测新版本
                        val viewModel = fragment.versionViewModel
                        val data = viewModel.apiRequest(CheckAppVersionCoroutine(viewModel, null))
                        data.observe(fragment, StatusObserver(15, VersionCheckHandler(fragment)))
                    }
                    "my_integral" -> {
                        ARouter.getInstance().build("/app/wallet/integral").navigation()
                    }
                    "forget_pwd" -> {
                        Router.getInstance()
                        val postcard: Postcard = Router.build("/app/modify_pwd")
                        // phone is null when userInfo is null, and that null is what gets passed.
                        postcard.withString("phone", fragment.userInfo?.phone)
                            .navigation()
                    }
                    "cancellation_account" -> {
                        // A detached fragment makes context!! throw. The catch prints the error
                        // instead of crashing.
                        try {
                            ConfirmPopup(fragment.context!!, "确定注销账号吗？", LogoutConfirmListener(fragment)).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
