package com.pridelin.WeatherForecast.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide Configuration
 */
public class GlideConfiguration implements GlideModule {
    
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
    
    /**
     * This method is left empty, so only the builder call above changes anything.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
