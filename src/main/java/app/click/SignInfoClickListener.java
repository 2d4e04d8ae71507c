/*
 * Handles a tap in a SignInfo list shown in a popup over ShopOrderActivity. It filters the
 * activity by the tapped user's id, shows that user's name in tvUserName, closes the popup if
 * there is one, and then reloads the current fragment and the statistics. The adapter, owner and
 * popup are held as Object and cast on each click. mode is read only by invoke, which returns
 * without work for any value.
 */
package app.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cj.common.popwindow.CJBasePopWindow;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.shopOrder.entity.SignInfo;

import app.shoporder2.SignInfoAdapter;
import binding.ShopOrderActivityBinding;

public final class SignInfoClickListener implements OnItemClickListener
{
    public final int mode;
    public final Object adapter;
    public final Object owner;
    public final Object popWindow;

    public SignInfoClickListener(Object adapter, Object owner, Object popWindow, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.owner = owner;
        this.popWindow = popWindow;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseAdapter, View view, int position)
    {
        SignInfoAdapter adapter = (SignInfoAdapter) this.adapter;
        ShopOrderActivity owner = (ShopOrderActivity) this.owner;
        CJBasePopWindow popWindow = (CJBasePopWindow) this.popWindow;
        int defaultIndex = ShopOrderActivity.DEFAULT_INDEX;

        SignInfo item = (SignInfo) adapter.getData().get(position);
        // The keyword is set first so it is already in place when the two reloads at the end run.
        owner.setKeyword(item.getUser_id());
        ((ShopOrderActivityBinding) owner.getBinding()).tvUserName.setText(item.getUser_name());

        // With no popup, the rest still runs and only the activity is updated.
        if (popWindow != null)
        {
            popWindow.dissmiss();
        }
        owner.refreshCurrentFragment();
        owner.loadStatistics();
    }

    public final void invoke(Object o)
    {
        switch (mode)
        {
            case 0:
            {
                return;
            }

            default:
            {
                return;
            }
        }
    }
}
