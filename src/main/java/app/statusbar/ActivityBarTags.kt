/*
 * Supplies fixed tags that mark the status and navigation bar views added for an activity, shared
 * through one holder instance.
 */
package app.statusbar

class ActivityBarTags : BarTags {

    object ActivityInstanceHolder {
        val instance = ActivityBarTags()
    }

    override fun getStatusBarTag(): String {
        return "com.zackratos.ultimatebarx.ultimatebarx_activity_status_bar"
    }

    override fun getNavigationBarTag(): String {
        return "com.zackratos.ultimatebarx.ultimatebarx_activity_navigation_bar"
    }
}
