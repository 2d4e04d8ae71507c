/*
 * Maps only "phone" to code 8, for the /app/forgot_pwd route.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$n extends HashMap<String, Integer> {
  public ARouter$$Group$$app$n() {
    put("phone", 8);
  }
}
