/*
 * Static helpers for drawing a chart: vertically centring text, converting sp and dp to pixels,
 * measuring text height, tinting an EdgeEffect, and reading a LinearGradient's first colour. The
 * last two use the public API when they can and otherwise read private framework fields by
 * reflection. Reflection failures are swallowed, so these calls never throw for that reason.
 */
package com.pridelin.WeatherForecast.suitlines;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.EdgeEffect;

import java.lang.reflect.Field;

class DrawUtils {

    /**
     * 计算文字的基线Y坐标
     * (即把文字垂直居中于给定矩形区域时的基线 Y 坐标)
     * @param viewBounds 视图的矩形区域
     * @param textDrawingPaint 绘制文字所用的画笔，该画笔需先设置好文字大小
     * @return 把文字垂直居中于视图中心的基线Y坐标
     */
    static float centerTextBaseline(RectF viewBounds, Paint textDrawingPaint) {
        // Ascent is negative and descent positive, so their half-sum is the offset from the
        // baseline to the glyphs' middle. For example, with top 0, height 100, ascent -30 and
        // descent 8, the result is 50 - (-22/2) = 61. The text then spans 31 to 69 and is centred
        // on 50.
        return viewBounds.top + viewBounds.height()/2f - (textDrawingPaint.getFontMetrics().ascent + textDrawingPaint.getFontMetrics().descent)/2;
    }

    //sp转px
    static float spToPx(float sp, Context context) {
        // This uses the given context's display metrics, which include the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp 转换成 px
     */
    static int dpToPx(float dp) {
        // This uses the system resources' density, not an activity context. Adding 0.5 before
        // truncating rounds positive values to the nearest integer, so density 1.5 and 5 dp give
        // 7.5 + 0.5, which is 8.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    //获取字体高度
    static float textHeight(Paint p) {
        // With ascent -30 and descent 8 this gives 38.
        return p.descent() - p.ascent();
    }

    static void setEdgeColor(EdgeEffect edgeEffect, int color) {
        // From API 21 the public setColor is used. Older versions tint the private edge and glow
        // drawables instead. Any missing field or access error is ignored and leaves the colour
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edgeEffect.setColor(color);
        } else {
            // 反射 mEdge 和 mGlow 变量去设置颜色
            try {
                Field edge = EdgeEffect.class.getDeclaredField("mEdge");
                edge.setAccessible(true);
                Drawable mEdge = (Drawable) edge.get(edgeEffect);
                // SRC_IN replaces the drawable's colour with the given one while keeping the
                // drawable's own alpha shape.
                mEdge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                mEdge.setCallback(null);
                Field glow = EdgeEffect.class.getDeclaredField("mGlow");
                glow.setAccessible(true);
                Drawable mGlow = (Drawable) glow.get(edgeEffect);
                mGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                mGlow.setCallback(null);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 反射获取 LinearGradient 的起始颜色（不同的 Android 版本的 mColors 变量的名字不同）
     * @return 线性渐变的起始颜色
     */
    static int firstGradientColor(LinearGradient linearGradient) {
        // Tries the mColors array first, then the mColorLongs array, then the single mColor0
        // field. If all fail it returns black.
        try {
            Field mColors = LinearGradient.class.getDeclaredField("mColors");
            mColors.setAccessible(true);
            // A null or empty array throws here, and that is caught, so the next field name is
            // tried.
            return ((int[]) mColors.get(linearGradient))[0];// 第一个颜色就是起始点的颜色
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field mColorLongs = LinearGradient.class.getDeclaredField("mColorLongs");
            mColorLongs.setAccessible(true);
            // Color.toArgb packs the long colour value into an ARGB int.
            return Color.toArgb(((long[]) mColorLongs.get(linearGradient))[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field mColor0 = LinearGradient.class.getDeclaredField("mColor0");
            mColor0.setAccessible(true);
            // The field holds an int, and the cast unboxes the Integer that reflection returns.
            return (int) mColor0.get(linearGradient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.BLACK;
    }
}
