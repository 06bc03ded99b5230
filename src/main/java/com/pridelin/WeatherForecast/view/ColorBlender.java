/*
 * Blends two colors linearly: the chained setters store a start color, an end color and a
 * fraction, and blend() mixes each RGB channel by that fraction. The alpha of both inputs is
 * ignored, and the result is always opaque.
 */
package com.pridelin.WeatherForecast.view;

import android.graphics.Color;

public class ColorBlender {
    private  int endColor;
    private  int startColor;
    private  float fraction;

    public ColorBlender() {
    }

    public ColorBlender setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorBlender setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public ColorBlender setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    /**
     * 混合颜色
     */
    public int blend() {
      int r = Color.red(startColor);
      int g = Color.green(startColor);
      int b = Color.blue(startColor);

      int rr = Color.red(endColor);
      int gg = Color.green(endColor);
      int bb = Color.blue(endColor);

      // Each channel moves the given fraction of the way from start to end, truncated toward zero.
      // For example, red 100 to 200 at 0.25 gives 100 + (int) 25.0 = 125. The fraction is not
      // clamped here.
      int r1 = r + (int) ((rr - r) * fraction);
      int g1 = g + (int) ((gg - g) * fraction);
      int b1 = b + (int) ((bb - b) * fraction);

      return Color.rgb(r1, g1, b1);
    }

}
