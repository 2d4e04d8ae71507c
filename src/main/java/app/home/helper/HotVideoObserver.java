/*
 * On any change of the observed value, hides the loading indicator and opens the hot video screen
 * for one adapter item. The observed value itself is ignored: the item is taken from the adapter
 * at the position fixed at construction.
 */
package app.home.helper;

import android.content.Intent;
import android.os.Parcelable;

import androidx.lifecycle.Observer;

import com.xk.doutuan.home.HomeActivity;
import com.xk.doutuan.hotvideo.HotVideoActivity;


import app.hotvideo.VideoListAdapter;

import hotvideo.viewmodel.HotVideoViewModel;

public final class HotVideoObserver implements Observer {
    public final HomeActivity activity;
    public final VideoListAdapter videoList;

    public HotVideoObserver(HomeActivity homeActivity, VideoListAdapter videoListAdapter, int position) {
        this.activity = homeActivity;
        this.videoList = videoListAdapter;
        this.position = position;
    }
    public final int position;

    @Override
    public final void onChanged(Object obj) {
        int defaultValue = HomeActivity.DEFAULT_VALUE;
        HomeActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        VideoListAdapter videoList = this.videoList;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoList, "$this_apply");
        activity.getStatusVm().hideLoading();
        Intent intent = new Intent(activity, HotVideoActivity.class);
        // The item must be Parcelable and the position still inside the adapter's data when the
        // change fires, or the cast or lookup throws.
        intent.putExtra("video_info", (Parcelable) videoList.getData().get(position));
        activity.startActivity(intent);
    }
}
