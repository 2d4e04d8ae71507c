/*
 * Maps "orderId" and "title" to 8 and "status" to 3, for /app/wallet/billingDetail.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$e extends HashMap<String, Integer> {
  public ARouter$$Group$$app$e() {
    put("orderId", 8);
    put("title", 8);
    put("status", 3);
  }
}
