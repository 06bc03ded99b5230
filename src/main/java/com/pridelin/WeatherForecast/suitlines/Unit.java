/*
 * A chart data point holding a numeric value, a name label, a screen position assigned later, and
 * a drawing progress from 0 to 1. Each point owns a ValueAnimator that moves progress from 0 to 1
 * when requested. Points order by value (compareTo and compare) and are equal when both value and
 * name match. Copies come from Object.clone and are shallow.
 */
package com.pridelin.WeatherForecast.suitlines;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;

/**
 * 实体类，存放图形的坐标和数值信息
 */
public class Unit implements Cloneable, Comparable {

    //过渡动画持续时间
    static long animationDuration = 800L;
    //数值
    private float value;
    //数据
    private String name;
    //坐标
    private PointF xy;
    /**
     * The animator is created once per unit and reused by each animateProgress call.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    //过渡动画进度
    private float progress = 1f;

    public Unit(float value, String name) {
        this.value = value;
        this.name = name;
    }

    void setXy(PointF xy) {
        this.xy = xy;
    }

    PointF getXy() {
        return this.xy;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    float getProgress() {
        return this.progress;
    }

    public float getValue() {
        return this.value;
    }

    String getName() {
        return this.name;
    }

    /**
     * 重置进度
     */
    void reset() {
        // Cancelling first stops a running animation from overwriting progress after the reset
        // sets it to 1.
        if (animator.isRunning()) {
            animator.cancel();
        }
        this.progress = 1f;
    }

    /**
     * 动画过渡到下一个值
     */
    void animateProgress(TimeInterpolator interpolator) {
        // Calls made while progress is above 0 or an animation is running return at once, so
        // calling this on every frame is harmless.
        if (progress > 0 || animator.isRunning()) {
            return;
        }
        // Values below 0.1 jump straight to full progress.
        if (value < 0.1) {
            this.progress = 1;
            return;
        }
        animator.setFloatValues(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        // Old listeners are cleared so repeated animations don't stack duplicate progress updates.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();
            }
        });
        animator.start();
    }

    public int compare(Unit other) {
        if (this.value == other.value)
            return 0;
        else
            return (this.value > other.value) ? 1 : -1;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Unit) {
            Unit other = (Unit) o;
            // Equal means the same value and the same name.
            result = this.value == other.value && (this.name == other.name
                    || this.name != null && this.name.equals(other.name));
        }
        return result;
    }

    @Override
    protected Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        return "Unit{" +
                "xy=" + xy +
                '}';
    }

    @Override
    public int compareTo(Object another) {
        // This casts directly, so a non-Unit argument throws ClassCastException.
        return compare((Unit) another);
    }

    protected Unit copy() {
        Unit clone = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares the same xy PointF and
            // animator objects as the source.
            clone = (Unit) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
