/*
 * Builds share content from a Context; each implementation decides what it produces.
 */
package app.sharing

import android.content.Context

interface ShareContentProvider {
    fun buildContent(context: Context): rh.e_2
}
