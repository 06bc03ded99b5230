package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.e_2;

/**
 * Image Loader
 */
public class ImageLoader {

    public static void loadImage(Context ctx, String url, ImageView imgView, int errImgId) {
        // A null context skips loading entirely, and the view keeps whatever it showed.
        if(ctx != null){
            e_2.b(ctx)
            .a(url)
            .a(com.bumptech.glide.load.b.b_2.ALL)
            .c()
            .a(errImgId)
            .d()
            .a(imgView);
        }
    }
    
    public static void loadImage(Context ctx, String url, ImageView imgView) {
        if(ctx != null){
            e_2.b(ctx)
            .a(url)
            .a(com.bumptech.glide.load.b.b_2.ALL)
            .c()
            .d()
            .a(imgView);
        }
    }
    
    public static void loadImageShowOnLoad(Context ctx, String url, ImageView imgView, final ImageView showOnLoadView) {
        if(ctx != null){
            e_2.b(ctx)
            .a(url)
            .a(com.bumptech.glide.load.b.b_2.ALL)
            .c()
            .d()
            .a(new com.bumptech.glide.f.b.d(imgView) {
                @Override
                public void a(com.bumptech.glide.load.resource.a.b_2 resource, com.bumptech.glide.f.a.c glideAnimation) {
                    super.a(resource, glideAnimation);
                    // This runs after the superclass handling, and a null showOnLoadView is
                    // skipped.
                    if (showOnLoadView != null) {
                        showOnLoadView.setVisibility(View.VISIBLE);
                    }
                }
        });
        }
    }
}
