/*
 * Supplies the settings for a share request to the target app: the activity that receives it, how
 * the request is written into the extras bundle, and the intent launch flags. clientKey is fixed
 * at construction, while customActivityName can be reassigned at any time.
 */
package app.aweme.open;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.share.IShareApplier;
import com.bytedance.sdk.open.aweme.share.Share;

public final class AwemeShareApplier implements IShareApplier {

  public final String clientKey;
  /**
   * When null, getShareActivityName() falls back to the built-in SystemShareActivity name.
   */
  public String customActivityName = null;

  public AwemeShareApplier(String clientKey) {
    this.clientKey = clientKey;
  }

  @Override
  public String getShareActivityName() {
    return customActivityName != null ? customActivityName : "com.ss.android.ugc.aweme.share" +
      ".SystemShareActivity";
  }

  @Override
  public void putShareExtras(Share.Request request, Bundle bundle) {
    request.toBundle(bundle);
  }

  @Override
  public void addShareFlags(Intent intent) {
    // addFlags ORs each flag into any flags already set on the intent, so both CLEAR_TOP and
    // NEW_TASK end up set.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }
}
