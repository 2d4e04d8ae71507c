/*
 * Maps only "phone" to code 8, for the /app/modify_pwd route.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$p extends HashMap<String, Integer> {
  public ARouter$$Group$$app$p() {
    put("phone", 8);
  }
}
