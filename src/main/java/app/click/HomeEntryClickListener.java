/*
 * Item-click handler for two different lists, chosen by type. With type 1 it reads the tapped
 * HomeEnter from a HomeMenuAdapter and opens a page from a HomeActivity, either by link or by id
 * with a login check for some ids. With any other type it hands the tapped FileInfo from a
 * FileInfoAdapter back as the result of a VideoPickerAc and closes that picker. The two Object
 * fields are cast in onItemClick, so the pair passed to the constructor must match the type, or
 * the cast throws ClassCastException.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.exoplayer2.util.ListenerSet;

import com.xk.doutuan.home.HomeActivity;
import com.xk.doutuan.home.entity.HomeEnter;
import com.xk.doutuan.main.MainActivity;
import com.xk.doutuan.mill.VideoPickerAc;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.widget.FileInfo;

import utils.CollectionUtils;
import app.editor.listeners.FileInfoAdapter;
import app.home.helper.HomeMenuAdapter;

public final class HomeEntryClickListener implements ListenerSet.Event<Object>, OnItemClickListener
{
    /**
     * Only the value 1 selects the home-menu branch; every other value selects the video-picker
     * branch.
     */
    public final int type;
    /**
     * Holds the HomeActivity when type is 1, but the FileInfoAdapter for any other type.
     */
    public final Object activity;
    /**
     * Holds the HomeMenuAdapter when type is 1, but the VideoPickerAc for any other type.
     */
    public final Object target;

    public HomeEntryClickListener(int type, Object activity, Object target)
    {
        this.type = type;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position)
    {
        switch (type)
        {
            case 1:
            {
                HomeActivity homeActivity = (HomeActivity) activity;
                BaseQuickAdapter<?, ?> adapter = (HomeMenuAdapter) target;
                int defaultValue = HomeActivity.DEFAULT_VALUE;
                HomeEnter enter = (HomeEnter) adapter.getData().get(position);
                if (enter.getType() == 1)
                {
                    // Type 1 entries open their link in the web page
                    String link = enter.getLink();
                    ARouter.getInstance();
                    ARouter.getInstance().build("/app/normalWeb").withString("url", link).withBoolean("is_school", false).navigation();
                }
                else
                {
                    // Other entries are routed by id; some require a logged-in user
                    long id = enter.getId();
                    // Ids 1, 3, 4, 6 and 7 need a logged-in user and send the user to login
                    // otherwise. Ids 2 and 5 open without a check, and any other id does nothing.
                    if (id == 1L)
                    {
                        if (CollectionUtils.isLoggedIn())
                        {
                            ARouter.getInstance().build("/app/video_mill").navigation();
                        }
                        else
                        {
                            homeActivity.toLogin();
                        }
                    }
                    else if (id == 2L)
                    {
                        String schoolUrl = CollectionUtils.getSchoolUrl();
                        ARouter.getInstance();
                        // This uses the same web route as link entries, but with is_school true
                        // and the URL taken from CollectionUtils instead of the entry.
                        ARouter.getInstance().build("/app/normalWeb").withString("url", schoolUrl).withBoolean("is_school", true).navigation();
                    }
                    else if (id == 3L)
                    {
                        if (CollectionUtils.isLoggedIn())
                        {
                            ARouter.getInstance().build("/app/code_manager").navigation();
                        }
                        else
                        {
                            homeActivity.toLogin();
                        }
                    }
                    else if (id == 4L)
                    {
                        if (CollectionUtils.isLoggedIn())
                        {
                            // Id 4 starts ShopOrderActivity with an explicit Intent from the
                            // HomeActivity rather than through an ARouter path.
                            homeActivity.startActivity(new Intent(homeActivity, ShopOrderActivity.class));
                        }
                        else
                        {
                            homeActivity.toLogin();
                        }
                    }
                    else if (id == 5L)
                    {
                        // The mine route opens without checking for a logged-in user.
                        ARouter.getInstance().build("/app/mine").navigation();
                    }
                    else if (id == 6L)
                    {
                        if (CollectionUtils.isLoggedIn())
                        {
                            ARouter.getInstance().build("/app/drama_master").navigation();
                        }
                        else
                        {
                            homeActivity.toLogin();
                        }
                    }
                    else if (id == 7L)
                    {
                        // Serial codes: MainActivity, whose first tab lists them
                        if (CollectionUtils.isLoggedIn())
                        {
                            homeActivity.startActivity(new Intent(homeActivity, MainActivity.class));
                        }
                        else
                        {
                            homeActivity.toLogin();
                        }
                    }
                }
                // The return ends the home branch so control never falls into the picker branch.
                return;
            }

            default:
            {
                // In this branch the roles are swapped against the field names: activity holds the
                // adapter and target holds the picker.
                FileInfoAdapter adapter = (FileInfoAdapter) activity;
                Activity pickerActivity = (VideoPickerAc) target;
                int defaultValue = VideoPickerAc.DEFAULT_VALUE;
                FileInfo info = adapter.getData().get(position);
                // Sends result code 1111 with the tapped FileInfo under the extra key video.
                // setResult runs before finish so the result is delivered to the activity that
                // started the picker.
                pickerActivity.setResult(1111, new Intent().putExtra("video", info));
                pickerActivity.finish();
                return;
            }
        }
    }

    /**
     * Returns without reading its argument. All of the work happens in onItemClick.
     */
    @Override
    public final void invoke(Object o)
    {
    }
}
