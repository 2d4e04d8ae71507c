/*
 * Sets the footer of a video list after a short pause: an empty-state footer when the activity has
 * no further page, and no footer otherwise.
 */
package com.xk.doutuan.home

import android.view.ViewGroup

import app.hotvideo.VideoListAdapter

import binding.EmptyStateBinding

import com.cj.common.extention.dp

import kotlinx.coroutines.delay

class RequestHotVideoCoroutine(private val activity: HomeActivity, private val adapter: VideoListAdapter) {

    /**
     * Must be called from a coroutine; it suspends for 100 ms before it reads hasNextPage.
     */
    suspend fun load() {
        delay(100)
        if (!activity.hasNextPage) {
            val footerView: EmptyStateBinding = EmptyStateBinding.inflate(activity.layoutInflater)
            // Width -1 is MATCH_PARENT; height is 50 dp.
            footerView.root.layoutParams = ViewGroup.LayoutParams(-1, 50.dp)
            // Clearing the footers first stops repeated calls from stacking several footers.
            adapter.removeAllFooterView()
            adapter.addFooterView(footerView.root)
        } else {
            adapter.removeAllFooterView()
        }
    }
}
