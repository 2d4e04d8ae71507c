package app.ui.network

import android.view.Menu
import android.view.View
import androidx.lifecycle.Observer
import app.dialog.DispatchClickListener
import app.observers.IndexedObserver
import app.ui.transaction.OverviewFragment
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.cj.common.dataLocal.MMkvUtil
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.main.MainActivity
import com.xk.doutuan.mine.withdrawal.act.WalletActivity
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity
import com.xk.doutuan.signingManage.act.SigningManageActivity
import model.RecordedThrowableTuple

/**
 * Shared observer; [type] selects which screen [target] is and how the value is handled.
 */
class ViewUpdateObserver(val type: Int, val target: Any) : Observer<Any?> {

    /**
     * Casts are unchecked per branch, as in ScreenChangeObserver; a wrong target or value type
     * throws when the value arrives.
     */
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val listener = target as DramaLutListener
                val throwables = t as List<RecordedThrowableTuple>
                val adapter = listener.errorsAdapter
                adapter.throwables = throwables
                adapter.notifyDataSetChanged()
                val binding = listener.errorsBinding
                binding.clearData.setVisibility(if (throwables.isEmpty()) View.VISIBLE else View.GONE)
            }

            1 -> {
                val fragment = target as OverviewFragment
                // The first element is the transaction, which may be null. The second says whether
                // the URL is shown formatted.
                val pair = t as Pair<HttpTransaction?, Boolean>
                val transaction = pair.first
                val formatBody = pair.second
                fragment.overviewBinding.apply {
                    urlLine.setText(transaction?.getFormattedUrl(formatBody))
                    methodLine.setText(transaction?.method)
                    protocolLine.setText(transaction?.protocol)
                    // With a null transaction this shows "null", because toString on a null
                    // receiver returns that text.
                    statusLine.setText(transaction?.status.toString())
                    responseLine.setText(transaction?.responseSummaryText)
                    val isSsl = transaction?.isSsl
                    // The security row is hidden when SSL is unknown; otherwise it is shown with
                    // yes or no.
                    if (isSsl == null) {
                        securityGroup.setVisibility(View.GONE)
                    } else if (isSsl == true) {
                        securityGroup.setVisibility(View.VISIBLE)
                        securityLine.setText(R.string.chucker_yes)
                    } else {
                        securityGroup.setVisibility(View.VISIBLE)
                        securityLine.setText(R.string.chucker_no)
                    }

                    // These rows are made visible only when the response carries a value.
                    transaction?.responseTlsVersion?.let {
                        tlsVersion.setText(it)
                        tlsVersionLine.setVisibility(View.VISIBLE)
                    }
                    transaction?.responseCipherSuite?.let {
                        cipherSuite.setText(it)
                        cipherSuiteLine.setVisibility(View.VISIBLE)
                    }

                    requestLine.setText(transaction?.requestDateString)
                    responseDateLine.setText(transaction?.responseDateString)
                    durationLine.setText(transaction?.durationString)

                    requestSizeLine.setText(transaction?.requestSizeString)
                    responseSizeLine.setText(transaction?.responseSizeString)
                    totalSizeLine.setText(transaction?.totalSizeString)
                }
            }

            2 -> {
                val menu = target as Menu
                val encode = t as Boolean
                // The encode-URL menu item is visible only while the value is true.
                menu.findItem(R.id.encode_url).setVisible(encode)
            }

            3 -> {
                val activity = target as MainActivity
                activity.authDialog.dismiss()
                activity.errorDialog.show()
                activity.errorDialog.showAuthResult(t as String, false)
            }

            4 -> {
                val activity = target as WalletActivity
                activity.finish()
            }

            5 -> {
                val activity = target as SigningInputPhoneActivity
                activity.finish()
            }

            else -> {
                val activity = target as SigningManageActivity
                // Destructuring takes element 0 as logo and element 1 as label. A list with fewer
                // than two items throws IndexOutOfBoundsException.
                val (logo, label) = t as MutableList<String>

                // REQUEST_CODE is split on commas, and each part is matched by a case-sensitive
                // substring search in label. For example, required "a" matches granted "ab", and
                // an empty part always matches.
                val targetScopes = activity.pendingScope

                // Every required scope has to appear in the granted scopes
                val allGranted = targetScopes.split(",").all { targetScope ->
                    label.contains(targetScope, false)
                }

                // Logo is submitted as the auth code only when every scope matched. Otherwise the
                // dialog is shown before its message and confirm listener are set.
                if (allGranted) {
                    val viewModel = activity.viewModel
                    var userInfo: UserInfo? = null
                    try {
                        userInfo = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val userId = (userInfo ?: UserInfo()).userId
                    val data = viewModel.updateAuth(
                        logo,
                        userId ?: "",
                        onFail = activity.loadErrorHandler,
                    )
                    val resultHandler = activity.authSuccessHandler
                    data.observe(activity, resultHandler::invoke)
                } else {
                    activity.authResultDialog.show()
                    activity.authResultDialog.showAuthResult("\u7f3a\u5c11\u6743\u9650", false)
                    activity.authResultDialog.setRetryListener(DispatchClickListener(activity, 27))
                }
            }
        }
    }
}
