/*
 * Maps "phone" to code 8 and "SignInfo" to 9, for /app/SigningManageBinding.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$h extends HashMap<String, Integer> {
  public ARouter$$Group$$app$h() {
    put("phone", 8);
    put("SignInfo", 9);
  }
}
