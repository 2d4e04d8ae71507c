/*
 * Click handler whose action code, fixed at construction, picks one ARouter destination per click.
 * Codes 0, 1 and 2 each map to their own route, and any other value opens order search. Code 1
 * checks ConfigHelper.isVip() first and shows a toast instead of navigating when that returns
 * false.
 */
package app.home2;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import com.xk.doutuan.mine.share.ShareActivity;
import com.xk.doutuan.mine.withdrawal.act.WalletActivity;
import com.xk.doutuan.shopOrder.ShopOrderActivity;

import config.ConfigHelper;
import utils.ViewUtils;

public final class RouteClickListener implements View.OnClickListener {
  public final int action;

  public RouteClickListener(int i) {
    this.action = i;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View v) {
    switch (this.action) {
      case 0:
        int i = MineFragment.DEFAULT_CODE;
        ARouter.getInstance().build("/app/SigningManageList").navigation();
        return;
      case 1:
        int i2 = ShareActivity.ZERO_VALUE;
        if (!ConfigHelper.isVip()) {
          ViewUtils.showToast("您未签约店铺，无邀请权限");
          return;
        } else {
          ARouter.getInstance().build("/app/code_manager").navigation();
          return;
        }
      case 2:
        int i3 = WalletActivity.DEFAULT_VALUE;
        ARouter.getInstance().getClass();
        // Billing details open with status 1 and a title string as extras.
        ARouter.getInstance().build("/app/wallet/billingDetail").withInt("status", 1).withString("title", "待入账明细").navigation();
        return;
      // Any code outside 0 to 2, for example 3 or -1, lands here.
      default:
        int i4 = ShopOrderActivity.DEFAULT_INDEX;
        ARouter.getInstance().build("/app/order_list/search").navigation();
        return;
    }
  }
}
