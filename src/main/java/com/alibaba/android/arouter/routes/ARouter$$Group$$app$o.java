/*
 * Maps only "id" to code 8, for the /app/goods_detail route.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$o extends HashMap<String, Integer> {
  public ARouter$$Group$$app$o() {
    put("id", 8);
  }
}
