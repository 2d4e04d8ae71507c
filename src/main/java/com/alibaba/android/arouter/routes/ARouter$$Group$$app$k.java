/*
 * Maps only "SignInfo" to code 9, for /app/SigningManageSettlementBinding.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$k extends HashMap<String, Integer> {
  public ARouter$$Group$$app$k() {
    put("SignInfo", 9);
  }
}
