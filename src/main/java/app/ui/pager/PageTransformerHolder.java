/*
 * Holds the paging setup: a lazily created PagerConfig, the delegate built from it, the page
 * callbacks and the current page transformer. Callers switch the transition style through
 * updateTransformer, which swaps the one transformer this holder adds to pageCallbacks.
 */
package app.ui.pager;

import androidx.appcompat.app.o_2;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.d_2;
import androidx.viewpager2.widget.f_2;

import transform.CenterScalePageTransformer;
import transform.ZoomPageTransformer;

/**
 * 分页转换器
 */
public final class PageTransformerHolder {

  public PagerConfig config;
  /**
   * The initializer calls getConfig while config is still null, so the config is created here
   * during construction.
   */
  public final o_2 delegate = new o_2(getConfig());
  public f_2 pageCallback;
  public final d_2 pageCallbacks = new d_2();
  public ViewPager2.g_2 transformer;

  public PagerConfig getConfig() {
    if (config == null) {
      config = new PagerConfig();
    }
    return config;
  }

  /**
   * Removing the previous transformer first keeps at most one transformer from this holder
   * registered. For example, a call with true after a call with false replaces
   * CenterScalePageTransformer with ZoomPageTransformer, both using the same marginPx.
   */
  public void updateTransformer(float marginPx, boolean enabled) {
    if (transformer != null) {
      pageCallbacks.a.remove(transformer);
    }
    if (enabled) {
      transformer = new ZoomPageTransformer(marginPx);
    } else {
      transformer = new CenterScalePageTransformer(marginPx);
    }
    pageCallbacks.a.add(transformer);
  }
}
