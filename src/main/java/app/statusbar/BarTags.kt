/*
 * Declares the pair of tags used to find status and navigation bar views.
 */
package app.statusbar

interface BarTags {

    fun getStatusBarTag(): String

    fun getNavigationBarTag(): String

}
