/*
 * Loads a URL into an ImageView through Glide. Every variant caches both the source and the
 * transformed images on disk, centre-crops, and cross-fades. All three do nothing when the context
 * is null. The variants differ only in whether an error drawable is set and whether a second view
 * is revealed after a successful load. Glide ties each request to the lifecycle of the given
 * context.
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Image Loader
 */
public class ImageLoader {

    public static void loadImage(Context ctx, String url, ImageView imgView, int errImgId) {
        if(ctx != null){
            Glide.with(ctx)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .error(errImgId)
            .crossFade()
            .into(imgView);
        }
    }
    
    public static void loadImage(Context ctx, String url, ImageView imgView) {
        if(ctx != null){
            Glide.with(ctx)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .crossFade()
            .into(imgView);
        }
    }
    
    public static void loadImageShowOnLoad(Context ctx, String url, ImageView imgView, final ImageView showOnLoadView) {
        if(ctx != null){
            Glide.with(ctx)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .crossFade()
            .into(new GlideDrawableImageViewTarget(imgView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The super call puts the drawable into imgView with the animation before the
                    // extra view is revealed. The extra view stays unchanged if loading fails.
                    super.onResourceReady(resource, glideAnimation);
                    if (showOnLoadView != null) {
                        showOnLoadView.setVisibility(View.VISIBLE);
                    }
                }
        });
        }
    }
}
