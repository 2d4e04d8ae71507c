/*
 * Declares a fluent image-request builder over Glide types. The option methods return ILoader so
 * they can be chained. into, submit, pauseRequests and resumeRequests end the chain or act on
 * requests and return no ILoader. The options take Glide's own DiskCacheStrategy, Transformation,
 * RequestListener and Target.
 */
package com.cj.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * An image request being built: with() picks the lifecycle, load() the source, into() runs it.
 */
public interface ILoader {
    ILoader argb8888();
    ILoader asBitmap();
    ILoader asGif();
    ILoader centerCrop();
    ILoader centerInside();
    ILoader crossFade();
    ILoader diskCacheStrategy(DiskCacheStrategy strategy);
    ILoader dontAnimate();
    ILoader dontTransform();
    ILoader downloadOnly();
    ILoader error(int resId);
    ILoader fitCenter();
    /**
     * Ends the chain by loading into the view and returns nothing, so every option must be set
     * before this call.
     */
    void into(ImageView imageView);
    ILoader listener(RequestListener requestListener);
    ILoader load(String path);
    ILoader override(int width, int height);
    void pauseRequests();
    ILoader placeholder(int resId);
    void resumeRequests();
    ILoader skipMemoryCache(boolean isSkip);
    /**
     * Ends the chain without a view and gives a FutureTarget, whose get() waits for the result at
     * the given size.
     */
    FutureTarget submit(int width, int height);
    ILoader thumbnail(float sizeMultiplier);
    ILoader transform(Transformation transformation);
    ILoader transforms(Transformation... entries);
    ILoader with(Context context);
    ILoader with(Fragment fragment);
    void into(Target target);
    ILoader load(Uri uri);
    FutureTarget<Bitmap> submit();
    ILoader load(File file);
    ILoader load(Integer resourceId);
}
