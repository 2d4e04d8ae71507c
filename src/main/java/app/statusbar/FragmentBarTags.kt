/*
 * Supplies fixed tags that mark the status and navigation bar views added for a fragment, shared
 * through one holder instance.
 */
package app.statusbar

class FragmentBarTags : BarTags {

    object FragmentInstanceHolder {
        val instance = FragmentBarTags()
    }

    override fun getStatusBarTag(): String {
        return "com.zackratos.ultimatebarx.ultimatebarx_fragment_status_bar"
    }

    override fun getNavigationBarTag(): String {
        return "com.zackratos.ultimatebarx.ultimatebarx_fragment_navigation_bar"
    }
}
