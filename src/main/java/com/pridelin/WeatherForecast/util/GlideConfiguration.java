package com.pridelin.WeatherForecast.util;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

/**
 * Glide Configuration
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    
    @Override
    public void a(Context context, f_2 builder) {
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
    }
    
    /**
     * This overload is left empty, so only the builder call above changes anything.
     */
    @Override
    public void a(Context context, e_2 glide) {
    }
}
