/*
 * Stores the environment picked in a radio group under the key "environment", then starts the
 * splash activity and ends the current process. The new choice is therefore read by a fresh start
 * of the app.
 */
package app.login.callback;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.RadioGroup;

import com.cj.common.dataLocal.MMkvUtil;
import com.xk.doutuan.login.activity.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EnvironmentSwitchListener implements RadioGroup.OnCheckedChangeListener {
    public final LoginActivity activity;

    public EnvironmentSwitchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // ids of the environment radio buttons
        if (i == 2131362731) {
            // The first id stores 1, the next two store 2 and 0, and any other id stores nothing,
            // though the restart below still happens.
            MMkvUtil.Companion companion = MMkvUtil.Companion;
            companion.put("environment", 1);
        } else if (i == 2131362732) {
            MMkvUtil.Companion companion2 = MMkvUtil.Companion;
            companion2.put("environment", 2);
        } else if (i == 2131362733) {
            MMkvUtil.Companion companion3 = MMkvUtil.Companion;
            companion3.put("environment", 0);
        }
        // The splash activity is launched before System.exit ends the process; the throw after
        // exit runs only if exit ever returns.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xk.doutuan", "com.xk.doutuan.main.SplashActivity"));
        loginActivity.startActivity(intent);
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
