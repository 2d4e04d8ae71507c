/*
 * Maps "phone" and "step" to code 8 and "SignInfo" to 9, for /app/SigningManageSuccess.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$l extends HashMap<String, Integer> {
  public ARouter$$Group$$app$l() {
    put("phone", 8);
    put("SignInfo", 9);
    put("step", 8);
  }
}
