/*
 * Display helpers and a mapping from weather condition strings to drawable icons. dpToPx and
 * spToPx scale by the context's density or scaled density and round to the nearest pixel.
 * getWeatherIconRes first matches exact uppercase codes, then falls back to substring checks on
 * Chinese condition names, and returns -1 when nothing matches. AIR_QUALITY_COLORS lists colour
 * resources for air-quality levels 1 to 6, with index 0 for level 1.
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;

import com.pridelin.WeatherForecast.R;

public class WeatherUtils {

    private static final int[] AIR_QUALITY_COLORS = {
            R.color.air_quality_level_1,
            R.color.air_quality_level_2,
            R.color.air_quality_level_3,
            R.color.air_quality_level_4,
            R.color.air_quality_level_5,
            R.color.air_quality_level_6
    };

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, density 3 and 1.5 dp give 4.5 + 0.5, which truncates to 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, unlike density.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // This is the width in pixels for the current configuration, so it changes with
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWeatherIconRes(String weather, boolean strong) {
        // -1 is the result for a null or unrecognised condition, so callers must check it before
        // using it as a resource id.
        int res = -1;
        if (weather == null) {
            return res;
        }
        // Matching is exact and case-sensitive, so "rain" falls through to the default branch.
        switch (weather) {
            case "CLEAR_DAY":
                res = R.drawable.ic_weather_sunny_day;
                break;
            case "CLEAR_NIGHT":
                res = R.drawable.ic_weather_sunny_night;
                break;
            case "PARTLY_CLOUDY_DAY":
                res = R.drawable.ic_weather_cloudy_day;
                break;
            case "PARTLY_CLOUDY_NIGHT":
                res = R.drawable.ic_weather_cloudy_night;
                break;
            case "CLOUDY":
                res = R.drawable.ic_weather_overcast;
                break;
            case "FOG":
                res = R.drawable.ic_weather_foggy;
                break;
            case "HAZE":
                res = R.drawable.ic_weather_haze;
                break;
            case "RAIN":
                res = R.drawable.ic_weather_moderate_rain;
                break;
            case "SNOW":
                res = R.drawable.ic_weather_moderate_snow;
                break;
            default:
                //天气现象名称（中文）
                if (weather.contains("尘") || weather.contains("沙")) {
                    res = R.drawable.ic_weather_sand_or_dust;
                } else if (weather.contains("雾") || weather.contains("霾")) {
                    res = R.drawable.ic_weather_foggy;
                } else if (weather.contains("冻雨")) {
                    res = R.drawable.ic_weather_ice_rain;
                } else if (weather.contains("雨")) {
                    res = R.drawable.ic_weather_moderate_rain;
                } else if (weather.contains("雪") || weather.contains("冰雹")) {
                    res = R.drawable.ic_weather_moderate_snow;
                }
                // If no substring matches, res stays -1.
                break;
        }
        return res;
    }
}
