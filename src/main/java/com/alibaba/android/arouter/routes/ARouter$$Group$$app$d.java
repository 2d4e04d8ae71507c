/*
 * Maps "money", "name" and "account" to 8 and "isAddAccount" to 0, for /app/verifyalipay.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$d extends HashMap<String, Integer> {
  public ARouter$$Group$$app$d() {
    put("money", 8);
    put("name", 8);
    put("isAddAccount", 0);
    put("account", 8);
  }
}
