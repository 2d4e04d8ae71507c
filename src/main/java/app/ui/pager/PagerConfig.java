/*
 * Holds mutable paging settings with their defaults; the page margin is worked out once from the
 * system display density.
 */
package app.ui.pager;

import android.content.res.Resources;

import lifecycle.LifecycleOwnerHolder;

/**
 * 分页配置类
 */
public final class PagerConfig {
  public final LifecycleOwnerHolder lifecycleOwner = new LifecycleOwnerHolder();
  public int currentPage;
  public boolean enabled;
  public int offscreenLimit;
  /**
   * Converts 20dp to pixels with rounding; for example, density 1.5 gives 30.0 + 0.5 = 30.5, which
   * truncates to 30.
   */
  public int pageMarginPx = (int) (20.0F * Resources.getSystem().getDisplayMetrics().density + 0.5F);
  public int pageHeight;
  public int pageWidth;
  public int minX = -1000;
  public int maxX = -1000;
  public boolean clipChildren = false;
  public int scrollState = 0;
  public float scaleFactor = 0.85f;
  public int alpha = 0;

}
