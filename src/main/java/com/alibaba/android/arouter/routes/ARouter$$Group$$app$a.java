/*
 * Maps the keys "password" and "phone" to code 8, for the /app/perfect route.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$a extends HashMap<String, Integer> {
  public ARouter$$Group$$app$a() {
    put("password", 8);
    put("phone", 8);
  }
}
