/*
 * Maps the single key "editIndex" to code 3, for /app/pic_edit.
 */
package com.alibaba.android.arouter.routes;

import java.util.HashMap;

public final class ARouter$$Group$$app$b extends HashMap<String, Integer> {
  public ARouter$$Group$$app$b() {
    put("editIndex", 3);
  }
}
