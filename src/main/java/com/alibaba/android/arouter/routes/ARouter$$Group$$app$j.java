/*
 * Maps only "SignInfo" to code 9, for /app/SigningManageOpenCollectionAccount.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$j extends HashMap<String, Integer> {
  public ARouter$$Group$$app$j() {
    put("SignInfo", 9);
  }
}
