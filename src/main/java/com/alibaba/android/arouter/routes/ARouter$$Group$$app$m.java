/*
 * Maps "money", "name" and "account" to code 8, for /app/bindalipay.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$m extends HashMap<String, Integer> {
  public ARouter$$Group$$app$m() {
    put("money", 8);
    put("name", 8);
    put("account", 8);
  }
}
