/*
 * Maps only "phone" to code 8; the /app/register route uses it.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$c extends HashMap<String, Integer> {
  public ARouter$$Group$$app$c() {
    put("phone", 8);
  }
}
