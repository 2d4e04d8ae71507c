/*
 * Maps "phone" and "institutionName" to code 8, for /app/SigningManageInputVerificationCode.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$i extends HashMap<String, Integer> {
  public ARouter$$Group$$app$i() {
    put("phone", 8);
    put("institutionName", 8);
  }
}
