/*
 * Wraps Glide behind the fluent ILoader interface, keeping three pieces of state across calls.
 * requestOptions gathers size, cache and transform settings, requestManager comes from with(), and
 * requestBuilder is made by asBitmap(), asGif(), downloadOnly() or a load() call. Calls run in
 * that order, with into() or submit() last, which applies the gathered options to the builder. If
 * with() leaves the manager null, every later step does nothing and submit returns null. Nothing
 * resets requestOptions or requestBuilder, so a reused loader carries earlier settings and its
 * earlier builder forward.
 */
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

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;






/**
 * Glide加载器
 */
@SuppressLint("CheckResult")
public class GlideLoader implements ILoader {
    //请求参数构造器
    private RequestOptions requestOptions = new RequestOptions();

    //开启一个加载
    private RequestManager requestManager;
    /**
     * Null until a type choice or load() runs with a manager. crossFade(), listener() and
     * thumbnail() act on it directly, so they only take effect when called after it exists.
     */
    private RequestBuilder requestBuilder;

    /**
     * The disk cache strategy starts at DiskCacheStrategy.ALL, set through the same call diskCacheStrategy()
     * uses. A later diskCacheStrategy() replaces it.
     */
    public GlideLoader() {
        //默认磁盘缓存策略
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Glide rejects loads for a destroyed activity, so both with() overloads check this first and
     * leave the manager null instead.
     */
    @SuppressLint("ObsoleteSdkInt")
    private boolean assertActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    @Override
    public ILoader argb8888() {
        // Sets the format under both option keys, so still images from the Downsampler and GIF
        // frames both prefer ARGB_8888. The returned options are dropped, which works because
        // RequestOptions changes itself; the CheckResult suppression covers these calls.
        requestOptions.set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    @Override
    public ILoader asBitmap() {
        // Needs with() first. It replaces any existing builder, so calling it after load()
        // discards the loaded model; call it before load() so the model lands on the Bitmap
        // builder.
        if (requestManager != null) {
            requestBuilder = requestManager.asBitmap();
        }
        return this;
    }

    @Override
    public ILoader asGif() {
        // Follows the same ordering rule as asBitmap(): a fresh GIF builder replaces whatever
        // load() set up.
        if (requestManager != null) {
            requestBuilder = requestManager.asGif();
        }
        return this;
    }

    @Override
    public ILoader centerCrop() {
        requestOptions.centerCrop();
        return this;
    }

    @Override
    public ILoader centerInside() {
        requestOptions.centerInside();
        return this;
    }

    @Override
    public ILoader crossFade() {
        // Does nothing before a builder exists; the fade lasts 300 ms.
        if (requestBuilder != null) {
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder(300).build();
            requestBuilder.transition(DrawableTransitionOptions.with(drawableCrossFadeFactory));
        }
        return this;
    }

    @Override
    public ILoader diskCacheStrategy(DiskCacheStrategy strategy) {
        requestOptions.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public ILoader dontAnimate() {
        requestOptions.dontAnimate();
        return this;
    }

    @Override
    public ILoader dontTransform() {
        requestOptions.dontTransform();
        return this;
    }

    @Override
    public ILoader downloadOnly() {
        if (requestManager != null) {
            // Replaces the builder with Glide's download-only one, whose result is a File rather
            // than an image; like asBitmap(), it must come before load().
            requestBuilder = requestManager.downloadOnly();
        }
        return this;
    }

    @Override
    public ILoader error(int resId) {
        requestOptions.error(resId);
        return this;
    }

    @Override
    public ILoader fitCenter() {
        requestOptions.fitCenter();
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        if (requestBuilder != null) {
            // Options are applied only here, so option calls made before or after load() both
            // count. Without a builder nothing is loaded and the view is left as it is.
            requestBuilder.apply(requestOptions).into(imageView);
        }
    }

    @Override
    public ILoader listener(RequestListener requestListener) {
        if (requestBuilder != null) {
            requestBuilder.listener(requestListener);
        }
        return this;
    }

    //可以指向网络以及本地图片地址
    @Override
    public ILoader load(String path) {
        if (requestBuilder != null) {
            // With a builder from a type choice, the model is set on it, so the chosen type is
            // kept; otherwise requestManager.load() starts a Drawable builder.
            requestBuilder.load(path);
        } else {
            if (requestManager != null) {
                requestBuilder = requestManager.load(path);
            }
        }
        return this;
    }

    @Override
    public ILoader override(int width, int height) {
        // Sizes are in pixels, e.g. override(200, 100) decodes for a 200 by 100 target whatever
        // the view measures.
        requestOptions.override(width, height);
        return this;
    }

    @Override
    public void pauseRequests() {
        if (requestManager != null) {
            // Pauses every request of the manager picked in with(), not just this loader's;
            // resumeRequests() undoes it.
            requestManager.pauseRequests();
        }
    }

    @Override
    public ILoader placeholder(int resId) {
        requestOptions.placeholder(resId);
        return this;
    }

    @Override
    public void resumeRequests() {
        if (requestManager != null) {
            requestManager.resumeRequests();
        }
    }

    @Override
    public ILoader skipMemoryCache(boolean isSkip) {
        requestOptions.skipMemoryCache(isSkip);
        return this;
    }

    @Override
    public FutureTarget submit(int width, int height) {
        if (requestBuilder != null) {
            // Returns a FutureTarget sized width by height, whose get() waits for the load.
            // Returns null when no builder was made.
            return requestBuilder.apply(requestOptions).submit(width, height);
        }
        return null;
    }

    @Override
    public ILoader thumbnail(float sizeMultiplier) {
        if (requestBuilder != null) {
            // Scales the main request, e.g. 0.25 first shows a version at a quarter of the target
            // size.
            requestBuilder.thumbnail(sizeMultiplier);
        }
        return this;
    }

    @Override
    public ILoader transform(Transformation transformation) {
        requestOptions.transform(transformation);
        return this;
    }

    @Override
    public ILoader transforms(Transformation... entries) {
        // Two or more transformations are wrapped together in one MultiTransformation. A single one is passed
        // as it is.
        if (entries.length > 1) {
            requestOptions.transform(new MultiTransformation<>(entries));
        } else if (entries.length == 1) {
            requestOptions.transform(entries[0]);
        } else {
            requestOptions.transform(entries);
        }
        return this;
    }


    @Override
    public ILoader with(Context context) {
        // A null context leaves the manager null, so the rest of the chain is skipped.
        if (context == null) {
            requestManager = null;
            return this;
        }
        // FragmentActivity must be tested before Activity because it is a subclass; this branch
        // ties requests to the activity's lifecycle.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (assertActivityDestroyed(activity)) {
                requestManager = null;
            } else {
                requestManager = Glide.with(activity);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (assertActivityDestroyed(activity)) {
                requestManager = null;
            } else {
                // A plain Activity gets the application context, so its requests follow the app's
                // lifetime rather than the activity's.
                requestManager = Glide.with(activity.getApplicationContext());
            }
        } else if (context instanceof ContextWrapper) {
            //使用BaseContext
            return with(((ContextWrapper) context).getBaseContext());
        } else {
            // Reached by a context that is not a ContextWrapper. An Application is a
            // ContextWrapper, so the branch above recurses to getBaseContext() and that base
            // context lands here.
            requestManager = Glide.with(context);
        }
        return this;
    }

    @Override
    public ILoader with(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // All three checks must pass before Glide.with(fragment); otherwise the manager is null
        // and later calls do nothing.
        if (activity != null && !assertActivityDestroyed(activity) && !fragment.isDetached()) {
            Log.d("@@XX", "use fragment");
            requestManager = Glide.with(fragment);
        } else {
            Log.d("@@XX", "activity == null:" + (activity == null));
            requestManager = null;
        }
        return this;
    }

    @Override
    public void into(Target target) {
        if (requestBuilder != null) {
            RequestBuilder fileRequestBuilder = requestBuilder.apply(requestOptions);
            // Unlike into(ImageView), no request listener is passed.
            fileRequestBuilder.into(target);
        }
    }

    @Override
    public ILoader load(Uri uri) {
        if (requestBuilder != null) {
            // Glide's load gives android.resource URIs the theme and signature step that
            // load(Integer) always gets.
            requestBuilder.load(uri);
        } else {
            if (requestManager != null) {
                RequestBuilder requestBuilder = requestManager.asDrawable();
                this.requestBuilder = requestBuilder.load(uri);
            }
        }
        return this;
    }

    @Override
    public FutureTarget<Bitmap> submit() {
        if (requestBuilder != null) {
            // Without size arguments, Glide's submit() uses Target.SIZE_ORIGINAL, so the image is
            // decoded at full size.
            return requestBuilder.apply(requestOptions).submit();
        }
        return null;
    }

    @Override
    public ILoader load(File file) {
        if (requestBuilder != null) {
            requestBuilder.load(file);
        } else {
            if (requestManager != null) {
                // Like load(Uri) and load(Integer), this makes a fresh Drawable builder, not
                // requestManager.load() as in load(String).
                requestBuilder = requestManager.asDrawable().load(file);
            }
        }
        return this;
    }

    @Override
    public ILoader load(Integer resourceId) {
        if (requestBuilder != null) {
            requestBuilder.load(resourceId);
        } else {
            if (requestManager != null) {
                RequestBuilder requestBuilder = requestManager.asDrawable();
                this.requestBuilder = requestBuilder.load(resourceId);
            }
        }
        return this;
    }

}
