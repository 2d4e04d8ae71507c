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

/** An image request built step by step: with(), load(), options, then into() or submit(). */
public interface ILoader {
    ILoader with(Context context);
    ILoader with(Fragment fragment);
    ILoader load(String path);
    ILoader load(Uri uri);
    ILoader load(File file);
    ILoader load(Integer resourceId);
    ILoader argb8888();
    ILoader asBitmap();
    ILoader asGif();
    ILoader centerCrop();
    ILoader centerInside();
    ILoader fitCenter();
    ILoader crossFade();
    ILoader diskCacheStrategy(DiskCacheStrategy strategy);
    ILoader dontAnimate();
    ILoader dontTransform();
    ILoader downloadOnly();
    ILoader error(int resId);
    ILoader placeholder(int resId);
    ILoader listener(RequestListener requestListener);
    ILoader override(int width, int height);
    ILoader skipMemoryCache(boolean isSkip);
    ILoader thumbnail(float sizeMultiplier);
    ILoader transform(Transformation transformation);
    ILoader transforms(Transformation... entries);
    void into(ImageView imageView);
    void into(Target target);
    FutureTarget submit(int width, int height);
    FutureTarget<Bitmap> submit();
    void pauseRequests();
    void resumeRequests();
}
