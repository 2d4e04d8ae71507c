/*
 * Maps "message" to code 8 and "status" to 0, for /app/withdrawresult.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$g extends HashMap<String, Integer> {
  public ARouter$$Group$$app$g() {
    put("message", 8);
    put("status", 0);
  }
}
