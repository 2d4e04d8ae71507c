/*
 * Maps "money", "name" and "account" to code 8, for /app/wallet/getCash.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$f extends HashMap<String, Integer> {
  public ARouter$$Group$$app$f() {
    put("money", 8);
    put("name", 8);
    put("account", 8);
  }
}
