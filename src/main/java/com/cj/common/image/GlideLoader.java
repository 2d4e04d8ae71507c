package com.cj.common.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c4.b_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import l4.q_2;

import n4.d_2;

import p4.c_2;
import p4.h_2;

import t4.g_2;
import t4.i_2;

import x4.e_2;

/**
 * Glide加载器
 */
@SuppressLint("CheckResult")
public class GlideLoader implements ILoader {
    //请求参数构造器
    private i_2 requestOptions = new i_2();

    //开启一个加载
    private RequestManager requestManager;
    /**
     * Kept between calls and never cleared, not even by with(). A second load() on the same
     * instance sets its model on the old builder. requestOptions is shared the same way and is
     * only applied in into().
     */
    private RequestBuilder requestBuilder;

    /**
     * The disk cache strategy starts at e4.l_2.a, set through the same call diskCacheStrategy()
     * uses. A later diskCacheStrategy() replaces it.
     */
    public GlideLoader() {
        //默认磁盘缓存策略
        requestOptions.d(e4.l_2.a);
    }

    @SuppressLint("ObsoleteSdkInt")
    private boolean assertActivityDestroyed(Activity activity) {
        // with() checks this so no request manager is taken for a destroyed activity. The manager
        // is left null and later calls do nothing.
        return activity.isDestroyed();
    }

    @Override
    public ILoader argb8888() {
        // The same PREFER_ARGB_8888 value goes under both option keys. Keep the two in step when
        // changing the format.
        requestOptions.p(l4.m_2.f, b_2.PREFER_ARGB_8888)
                .p(h_2.a, b_2.PREFER_ARGB_8888);
        return this;
    }

    @Override
    public ILoader asBitmap() {
        if (requestManager != null) {
            // Replaces any builder an earlier load() made, dropping its model, so call this after
            // with() and before load().
            requestBuilder = requestManager.c();
        }
        return this;
    }

    @Override
    public ILoader asGif() {
        if (requestManager != null) {
            // Same rule as asBitmap(): call it before load(), since the new builder has no model
            // yet.
            requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, c_2.class, requestManager.b)
                    .A(RequestManager.l);
        }
        return this;
    }

    @Override
    public ILoader centerCrop() {
        requestOptions.x(l4.l_2.c, new l4.h_2());
        return this;
    }

    @Override
    public ILoader centerInside() {
        requestOptions.n(l4.l_2.b, new l4.i_2(),true);
        return this;
    }

    @Override
    public ILoader crossFade() {
        // Builder-level settings such as this, listener() and thumbnail() need a builder. They are
        // silently skipped unless load() or an as*() call came first.
        if (requestBuilder != null) {
            d_2 drawableCrossFadeFactory =
                    new d_2();
            drawableCrossFadeFactory.a = new v4.a_2(300);
            requestBuilder.L(drawableCrossFadeFactory);
        }
        return this;
    }

    @Override
    public ILoader diskCacheStrategy(e4.l_2 strategy) {
        requestOptions.d(strategy);
        return this;
    }

    @Override
    public ILoader dontAnimate() {
        requestOptions.p(h_2.b, Boolean.TRUE);
        return this;
    }

    @Override
    public ILoader dontTransform() {
        requestOptions.e();
        return this;
    }

    @Override
    public ILoader downloadOnly() {
        if (requestManager != null) {
            requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, File.class, requestManager.b)
                    .A(RequestManager.m);
        }
        return this;
    }

    @Override
    public ILoader error(int resId) {
        requestOptions.f(resId);
        return this;
    }

    @Override
    public ILoader fitCenter() {
        requestOptions.n(l4.l_2.a, new q_2(), true);
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        if (requestBuilder != null) {
            // Options in requestOptions are only merged here, so placeholder(), override() and
            // similar calls may come in any order before into().
            requestBuilder.A(requestOptions).F(imageView);
        }
    }

    @Override
    public ILoader listener(t4.h_2 requestListener) {
        if (requestBuilder != null) {
            requestBuilder.H(requestListener);
        }
        return this;
    }

    //可以指向网络以及本地图片地址
    @Override
    public ILoader load(String path) {
        // An existing builder keeps its type from asBitmap(), asGif() or downloadOnly() and only
        // gets the path as its model.
        if (requestBuilder != null) {
            requestBuilder.I(path);
        } else {
            if (requestManager != null) {
                requestBuilder = requestManager.k(path);
            }
        }
        return this;
    }

    @Override
    public ILoader override(int width, int height) {
        requestOptions.j(width, height);
        return this;
    }

    @Override
    public void pauseRequests() {
        if (requestManager != null) {
            requestManager.l();
        }
    }

    @Override
    public ILoader placeholder(int resId) {
        requestOptions.k(resId);
        return this;
    }

    @Override
    public void resumeRequests() {
        if (requestManager != null) {
            requestManager.m();
        }
    }

    @Override
    public ILoader skipMemoryCache(boolean isSkip) {
        requestOptions.t(isSkip);
        return this;
    }

    @Override
    public t4.d_2 submit(int width, int height) {
        if (requestBuilder != null) {
            // Returns null when there is no builder, so the caller must check before waiting on
            // the future.
            g_2<Drawable> requestFutureTarget = new g_2<>(width, height);
            requestBuilder.G(requestFutureTarget, requestFutureTarget,
                    requestBuilder, e_2.b);
            return requestFutureTarget;
        }
        return null;
    }

    @Override
    public ILoader thumbnail(float sizeMultiplier) {
        if (requestBuilder != null) {
            requestBuilder.K(sizeMultiplier);
        }
        return this;
    }

    @Override
    public ILoader transform(c4.m_2 transformation) {
        requestOptions.v(transformation, true);
        return this;
    }

    @Override
    public ILoader transforms(c4.m_2... entries) {
        // Two or more transformations are wrapped together in one c4.g_2. A single one is passed
        // as it is.
        if (entries.length > 1) {
            requestOptions.v(new c4.g_2<>(entries),
                    true);
        } else if (entries.length == 1) {
            requestOptions.v(entries[0], true);
        } else {
            // An empty array takes this branch instead of wrapping nothing.
            requestOptions.o();
        }
        return this;
    }


    @Override
    public ILoader with(Context context) {
        // A null context clears the manager but not an earlier builder, so later load() calls
        // still reach that old builder.
        if (context == null) {
            requestManager = null;
            return this;
        }
        // FragmentActivity must be tested before Activity, and both before ContextWrapper, since
        // each is a subclass of the next.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (assertActivityDestroyed(activity)) {
                requestManager = null;
            } else {
                requestManager = Glide.b(activity).e(activity);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (assertActivityDestroyed(activity)) {
                requestManager = null;
            } else {
                // A plain Activity gets the application-context manager, so its requests are not
                // tied to the activity lifecycle.
                requestManager = Glide.e(activity.getApplicationContext());
            }
        } else if (context instanceof ContextWrapper) {
            //使用BaseContext
            return with(((ContextWrapper) context).getBaseContext());
        } else {
            // Reached after unwrapping. For example, an Application is a ContextWrapper and
            // resolves to its base context here.
            requestManager = Glide.b(context).c(context);
        }
        return this;
    }

    @Override
    public ILoader with(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment, a destroyed activity or a fragment without an activity leaves the
        // manager null, and later calls do nothing.
        if (activity != null && !assertActivityDestroyed(activity) && !fragment.isDetached()) {
            Log.d("@@XX", "use fragment");
            requestManager = Glide.b(fragment.getContext()).d(fragment);
        } else {
            Log.d("@@XX", "activity == null:" + (activity == null));
            requestManager = null;
        }
        return this;
    }

    @Override
    public void into(u4.h_2 target) {
        if (requestBuilder != null) {
            RequestBuilder fileRequestBuilder = requestBuilder.A(requestOptions);
            // Unlike into(ImageView), no request listener is passed and e_2.a is used instead of
            // e_2.b.
            fileRequestBuilder.G(target, null, fileRequestBuilder, e_2.a);
        }
    }

    @Override
    public ILoader load(Uri uri) {
        if (requestBuilder != null) {
            RequestBuilder loadedBuilder = requestBuilder.I(uri);
            // android.resource URIs get the extra B() step that load(Integer) always applies.
            if (uri != null && ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                requestBuilder.B(loadedBuilder);
            }
        } else {
            if (requestManager != null) {
                RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, Drawable.class, requestManager.b);
                RequestBuilder loadedBuilder = requestBuilder.I(uri);
                if (uri != null && ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                    loadedBuilder = requestBuilder.B(loadedBuilder);
                }
                this.requestBuilder = loadedBuilder;
            }
        }
        return this;
    }

    @Override
    public t4.d_2<Bitmap> submit() {
        if (requestBuilder != null) {
            // Integer.MIN_VALUE for both sides is Glide's original-size value, so the bitmap is
            // not scaled to a target size.
            g_2<Bitmap> requestFutureTarget = new g_2<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
            requestBuilder.G(requestFutureTarget, requestFutureTarget,
                    requestBuilder, e_2.b);
            return requestFutureTarget;
        }
        return null;
    }

    @Override
    public ILoader load(File file) {
        if (requestBuilder != null) {
            requestBuilder.I(file);
        } else {
            if (requestManager != null) {
                // Like load(Uri) and load(Integer), this makes a fresh Drawable builder, not
                // requestManager.k() as in load(String).
                requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, Drawable.class, requestManager.b).I(file);
            }
        }
        return this;
    }

    @Override
    public ILoader load(Integer resourceId) {
        if (requestBuilder != null) {
            requestBuilder.B(requestBuilder.I(resourceId));
        } else {
            if (requestManager != null) {
                RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, Drawable.class, requestManager.b);
                this.requestBuilder = requestBuilder.B(requestBuilder.I(resourceId));
            }
        }
        return this;
    }

}
