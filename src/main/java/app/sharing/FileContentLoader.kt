/*
 * Defers building share content until load() passes the stored Activity to the provider.
 */
package app.sharing

import android.app.Activity

class FileContentLoader(val contentProvider: ShareContentProvider, private val activity: Activity) {
    fun load() = contentProvider.buildContent(activity)
}
