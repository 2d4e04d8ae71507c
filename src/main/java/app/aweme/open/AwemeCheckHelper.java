/*
 * Answers capability queries about one fixed target app for the base check helper: its package
 * name, signature, auth request API and the remote API levels it supports. Each support check
 * first needs the app to be installed, then asks the base class whether the named remote activity
 * reaches the required level.
 */
package app.aweme.open;

import android.content.Context;

import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;
import com.bytedance.sdk.open.aweme.utils.AppUtil;

public final class AwemeCheckHelper extends BaseCheckHelperImpl {
  public AwemeCheckHelper(Context context) {
    super(context);
  }

  @Override
  public String getPackageName() {
    return "com.ss.android.ugc.aweme";
  }

  // Maps the requested API type to the minimum remote API level it needs.
  public boolean isApiSupported(int apiType) {
    // Any apiType other than 1, 2 or 3 keeps Integer.MAX_VALUE as the level asked for; type 3, for
    // example, asks for level 2.
    int apiLevel = Integer.MAX_VALUE;
    switch (apiType) {
      case 1: {
        apiLevel = 1;
        break;
      }
      case 2: {
        apiLevel = 1;
        break;
      }
      case 3: {
        apiLevel = 2;
        break;
      }
    }

    return isAppInstalled() &&
      isAppSupportAPI("com.ss.android.ugc.aweme", REMOTE_COMMON_ABILITY_ACTIVITY, apiLevel);

  }

  @Override
  public int getAuthRequestApi() {
    return 1;
  }

  @Override
  public String getSignature() {
    return "aea615ab910015038f73c47e45d21466";
  }

  @Override
  public String buildComponentClassName(String packageName, String className) {
    return AppUtil.buildComponentClassName(packageName, className);
  }

  @Override
  public boolean isShareSupportFileProvider() {
    // File-provider sharing asks for level 7 of the remote auth entry activity, not of the common
    // ability activity.
    return isAppInstalled() &&
      isAppSupportAPI("com.ss.android.ugc.aweme", getRemoteAuthEntryActivity(), 7);
  }
}
