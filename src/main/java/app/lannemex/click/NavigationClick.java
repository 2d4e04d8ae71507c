/*
 * Routes through ARouter according to a fixed action: 1 opens "/app/share", 0 and 2 do nothing,
 * and every other value, negatives included, opens "/app/fansList".
 */
package app.lannemex.click;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class NavigationClick implements View.OnClickListener {
    public final int action;

    public NavigationClick(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                break;
            case 1:
                // navigation() is called straight after build, with no extras or context given.
                ARouter.getInstance().build("/app/share").navigation();
                break;
            case 2:
                break;
            default:
                ARouter.getInstance().build("/app/fansList").navigation();
                break;
        }
    }
}
