package app.home.helper;

import android.content.Intent;
import android.os.Parcelable;

import androidx.lifecycle.Observer;

import com.xk.doutuan.home.HomeActivity;
import com.xk.doutuan.hotvideo.HotVideoActivity;

import adapter.AdapterBase;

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
        // The emitted value is ignored; the opened item is the one at the position captured at
        // construction.
        int defaultValue = HomeActivity.DEFAULT_VALUE;
        HomeActivity activity = this.activity;
        rg.i_2.f(activity, "this$0");
        AdapterBase videoList = this.videoList;
        rg.i_2.f(videoList, "$this_apply");
        ((HotVideoViewModel) activity.statusVm.getValue()).onVideoOpened();
        Intent intent = new Intent(activity, HotVideoActivity.class);
        // Throws if position is out of range or the item is not Parcelable.
        intent.putExtra("video_info", (Parcelable) videoList.data.get(position));
        activity.startActivity(intent);
    }
}
