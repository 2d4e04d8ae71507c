/*
 * Supplies a two-page pager. Position 0 shows a TransactionFragment under the network tab title,
 * and every other position shows a NetworkErrorFragment under the errors tab title.
 */
package app.chucker.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.network.NetworkErrorFragment
import app.ui.transaction.TransactionFragment
import com.chuckerteam.chucker.R
import java.lang.ref.WeakReference

internal class ChuckerPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Held weakly so the adapter does not keep the context alive; page titles become null once the
     * context is collected.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return contextRef.get()?.getString(
            if (position == 0)
                R.string.chucker_tab_network
            else
                R.string.chucker_tab_errors
        )
    }

    override fun getItem(position: Int): Fragment =
        if (position == 0)
            TransactionFragment()
        else
            NetworkErrorFragment()
}
