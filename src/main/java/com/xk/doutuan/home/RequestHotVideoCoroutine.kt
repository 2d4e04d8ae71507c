package com.xk.doutuan.home

import android.view.ViewGroup

import adapter.AdapterBase

import app.hotvideo.VideoListAdapter

import binding.EmptyStateBinding

import com.cj.common.extention.getDp

import kotlinx.coroutines.delay

class RequestHotVideoCoroutine(private val activity: HomeActivity, private val adapter: VideoListAdapter) {

    suspend fun load() {
        // Suspends for 100 ms without blocking the calling thread before touching the adapter.
        delay(100)
        if (!activity.hasNextPage) {
            val footerView: EmptyStateBinding = EmptyStateBinding.inflate(activity.layoutInflater)
            // Width -1 is MATCH_PARENT; height is 50 converted through getDp.
            footerView.root.layoutParams = ViewGroup.LayoutParams(-1, 50.getDp())
            AdapterBase.addFooterView(adapter, footerView.root)
        } else {
            adapter.showNoMore()
        }
    }
}
