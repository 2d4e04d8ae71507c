// Stand-in for BannerViewPager (io.github.zhpanvip, not served; a banner widget): a ViewPager2
// that turns to the next page every interval while its lifecycle is resumed, stopping at the last
// page, and keeps an IndicatorView in step. Scroll duration, slide mode and page style are taken
// but not used.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements DefaultLifecycleObserver {
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = this::turnPage;
    private BaseBannerAdapter<T, ?> adapter;
    private IndicatorView indicator;
    private int interval = 3000;
    private int[] sliderColors;
    private float[] sliderWidths;
    private boolean looping;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T, ?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * The duration is ignored in this stub, so page turns keep ViewPager2's own scroll speed,
     * unlike the library, whose setScrollDuration sets how long each page scroll takes.
     */
    public BannerViewPager<T> setScrollDuration(int duration) {
        return this;
    }

    /**
     * Ignored in this stub, unlike the library, where the mode sets how the indicator slider moves
     * between pages.
     */
    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        return this;
    }

    /**
     * Ignored in this stub, unlike the library, where the style lays the pages out in other ways,
     * such as several pages shown at once.
     */
    public BannerViewPager<T> setPageStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setRoundCorner(int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicator) {
        this.indicator = indicator;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        sliderColors = new int[]{normalColor, checkedColor};
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(float normalWidth, float checkedWidth) {
        sliderWidths = new float[]{normalWidth, checkedWidth};
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        pager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    /** Lets the neighbouring pages show this much at each side. */
    public BannerViewPager<T> setRevealWidth(int left, int right) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.setPadding(left, 0, right, 0);
        list.setClipToPadding(false);
        return this;
    }

    /** The stand-in has no default transformer; the page margin one is dropped. */
    public BannerViewPager<T> removeDefaultPageTransformer() {
        pager.setPageTransformer(null);
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
    }

    public void create() {
        if (indicator != null && sliderColors != null) indicator.setSliderColor(sliderColors[0], sliderColors[1]);
        if (indicator != null && sliderWidths != null) indicator.setSliderWidth(sliderWidths[0], sliderWidths[1]);
        pager.setAdapter(adapter);
        startLoop();
    }

    public void refreshData(List<? extends T> data) {
        if (adapter == null) return;
        adapter.setData(data);
        if (indicator != null) indicator.setPageSize(adapter.getItemCount());
        pager.setCurrentItem(0, false);
        startLoop();
    }

    public List<T> getData() {
        return adapter == null ? null : adapter.getData();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void startLoop() {
        stopLoop();
        looping = true;
        handler.postDelayed(turn, interval);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(turn);
    }

    private void turnPage() {
        int next = pager.getCurrentItem() + 1;
        // On the last page the automatic turning simply ends, unlike the library, where looping is
        // on by default and the banner wraps round to the first page.
        if (!looping || adapter == null || next >= adapter.getItemCount()) return;
        pager.setCurrentItem(next);
        handler.postDelayed(turn, interval);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopLoop();
    }
}
