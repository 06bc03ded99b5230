package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pridelin.WeatherForecast.R;

/**
 * Draws the day and night temperature lines for 6 days; -1000 marks a missing value.
 * */
public class LineChartViewDouble extends View {
    /**
     * Each of the six columns has a day and a night value; -1000 in a temperature or a y position
     * means nothing is drawn for that column.
     */
    private Paint linePaint, pointPaint, textPaint; // for draw line, point and text
    private float density;				//the ratio to mdpi
    private int viewHeight;

    //6 points, day and night
    private float []xPositions = new float[6];
    private float []dayYPositions = new float[6];
    private float []nightYPositions = new float[6];
    private int   []dayTemps = new  int[6];
    private int	  []nightTemps = new  int[6];

    //vertical padding of the chart
    private float padding;
    //distance between text and point line 
    private float labelOffset;
    //text size
    private float textSize;
    //point radius
    private float pointRadius, selectedPointRadius;

    //corresponding to the first and the second sequence-object
    private int highColor, lowColor;

    public LineChartViewDouble(Context context) {
        super(context);
        init();
    }

    public LineChartViewDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }	

    private void init() {
        //the density modulus is distinct by hdpi，ldpi，xhdpi.
        density = getResources().getDisplayMetrics().density;
        // Text size is 14 scaled pixels, so it follows the user's font scale as well as screen
        // density.
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        pointRadius = density *3;
        selectedPointRadius = 5* density;
        padding = density * 3;
        labelOffset = density*10;
        float lineWidth = density * 2;

        highColor = getResources().getColor(R.color.yellow_hot);
        lowColor =  getResources().getColor(R.color.blue_ice);

        int textColor = getResources().getColor(R.color.white_trans90);

        // Paint object to draw weather line and point
        linePaint = new Paint();
        linePaint.setAntiAlias(true);  	
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);

        // Paint object to draw temperature text
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //compute x-coordinate specific 6 values
        if(viewHeight == 0){
            // This also records viewHeight, so x positions and the height are taken once, on the
            // first draw after layout gives a non-zero height.
            computeXPositions();
        }

        //compute y-coordinate specific 6 values
        computeYPositions();

        // The day series is drawn with type 0, so its labels go above the points; the night series
        // uses type 1, so its labels go below.
        drawSeries(canvas, highColor, dayTemps, dayYPositions, 0);
        drawSeries(canvas, lowColor, nightTemps, nightYPositions, 1);
    }


    // calcaulate y-coordinates of 6 points forming a temperature line
    private void computeYPositions()
    {
        // find the min and max high and low temperatures
        int minTemp, maxTemp, temp;

        // high
        minTemp = Integer.MAX_VALUE;
        maxTemp = Integer.MIN_VALUE;
        for(int i=0; i<dayTemps.length; i++) {
            temp = dayTemps[i];
            if (temp != -1000) {
                if (temp < minTemp) {
                    minTemp = temp;
                }
                if (temp > maxTemp) {
                    maxTemp = temp;
                }
            }
        }
        // low
        int minTemp2 = Integer.MAX_VALUE;
        int maxTemp2 = Integer.MIN_VALUE;
        for(int i=0; i<nightTemps.length; i++) {
            temp = nightTemps[i];
            if (temp != -1000) {
                if (temp < minTemp2) {
                    minTemp2 = temp;
                }
                if (temp > maxTemp2) {
                    maxTemp2 = temp;
                }
            }
        }

        // compare high and low
        if (minTemp2 < minTemp) {
            minTemp = minTemp2;
        }
        if (maxTemp2 > maxTemp) {
            maxTemp = maxTemp2;
        }
        // One range covers both series, so day and night lines share a vertical scale and stay
        // comparable.
        int diff = maxTemp - minTemp;			//range of temperature

        // space kept above and below the lines for text and points
        float temperatureOffset = padding + textSize + labelOffset + pointRadius;
        // the y-pixel range between the highest and lowest temperatures
        float maxY = viewHeight - 2 * temperatureOffset;


        // With all values equal there is no range to scale by, so every present point goes to the
        // vertical middle.
        if(diff == 0)
        {
            // avoid divide by zero error if temps are all equal
            for(int i=0; i<6; i++) {
                // A column missing either its day or its night value hides both points.
                if ((dayTemps[i] == -1000) || (nightTemps[i] == -1000)) {
                    dayYPositions[i] = -1000.0F;
                    nightYPositions[i] = -1000.0F;
                } else {
                    dayYPositions[i] = maxY/2 + temperatureOffset;
                    nightYPositions[i] = maxY/2 + temperatureOffset;
                }
            }
        }
        else 
        {
            // calculate position of 6 points on y-axis
            float pixelsPerDegree = (maxY  /diff);
            // Screen y grows downward, so minTemp maps to viewHeight - temperatureOffset and
            // maxTemp maps to temperatureOffset. With density 2 and scaledDensity 2, the offset is
            // 6 + 28 + 20 + 6 = 60. For viewHeight 300 that leaves maxY 180; for temperatures
            // 20..30, that is 18 px per degree, so 25 sits at 300 - 90 - 60 = 150.
            for(int i=0; i<6; i++)
            {
                if((dayTemps[i] == -1000) || (nightTemps[i] == -1000)){
                    dayYPositions[i] = -1000.0F;
                    nightYPositions[i] = -1000.0F;
                }else{
                    dayYPositions[i] = viewHeight - ((dayTemps[i] - minTemp) * pixelsPerDegree) - temperatureOffset;
                    nightYPositions[i] = viewHeight - ((nightTemps[i] - minTemp) * pixelsPerDegree) - temperatureOffset;
                }
            }
        }
    }

    /**
     * draw dot, line and temperature
     * @param canvas
     * @param color  temperature color
     * @param temperatures low or high temperatures
     * @param positions  y-axis of 6 points forming a temperature line
     * @param type	0:high 1:low
     */
    private void drawSeries(Canvas canvas, int color, int []temperatures, float []positions, int type) {
        linePaint.setColor(color);
        pointPaint.setColor(color);

        // draw all the point, line and temperature
        for(int i=0; i<positions.length; i++) {
            // draw temperatures
            if(positions[i] != -1000.0F)
            {
                // draw line
                if(i < positions.length -1 && positions[i+1] != -1000.0F) {
                    // The segment leaving the first column is dashed at about 40% alpha (102/255),
                    // while later segments are solid and opaque.
                    if(i == 0){
                        linePaint.setAlpha(102);
                        // The pattern is 2dp of dash followed by a 2dp gap.
                        linePaint.setPathEffect(new DashPathEffect(new float[]{2*density, 2*density}, 0));
                        Path path = new Path();
                        path.moveTo(xPositions[i], positions[i]);
                        path.lineTo(xPositions[i+1], positions[i+1]);
                        canvas.drawPath(path,linePaint);
                    }else{
                        linePaint.setAlpha(255);
                        linePaint.setPathEffect(null);
                        canvas.drawLine(xPositions[i], positions[i], xPositions[i+1], positions[i+1], linePaint);
                    }
                }

                // draw point
                if(i==1){
                    // The second column is drawn with the larger radius, marking it as the
                    // selected day.
                    pointPaint.setAlpha(255);
                    canvas.drawCircle(xPositions[i], positions[i], selectedPointRadius, pointPaint);
                }else{
                    if(i==0){
                        pointPaint.setAlpha(102);
                        canvas.drawCircle(xPositions[i], positions[i], pointRadius, pointPaint);
                    }else{
                        pointPaint.setAlpha(255);
                        canvas.drawCircle(xPositions[i], positions[i], pointRadius, pointPaint);
                    }
                }

                //draw temperature
                if(i==0) {
                    // The first column's label is faded to match its faded point and segment.
                    textPaint.setAlpha(102);
                    drawLabel(canvas, textPaint, i, temperatures, positions, type);
                }else{
                    textPaint.setAlpha(255);
                    drawLabel(canvas, textPaint, i, temperatures, positions, type);
                }
            }
        }
    }

    // draw text
    private void drawLabel(Canvas canvas, Paint paint, int index, int []temperatures, float []positions, int type) {
        // set text position and draw text
        switch(type) {
            //high temperature
            case 0:
                // The y passed to drawText is the baseline, so high labels sit above the point and
                // clear its radius.
                canvas.drawText(temperatures[index] + "\u00b0",
                        xPositions[index],
                        positions[index] - pointRadius - labelOffset,
                        paint);
                break;
            //low temperature
            case 1:
                // Low labels go below the point; adding textSize moves the baseline down so the
                // glyphs clear the line.
                canvas.drawText(temperatures[index] + "\u00b0",
                        xPositions[index],
                        positions[index] + labelOffset + textSize,
                        paint);
                break;
        }
    }


    private void computeXPositions() {
        viewHeight = this.getHeight();
        // Integer division gives whole pixels. Each point sits at the centre of one of six equal
        // columns, at odd multiples of width/12; width 720 gives 60, 180, ..., 660.
        float sliceX = this.getWidth()/12 ;
        xPositions[0] = (float) (sliceX * 1.0);
        xPositions[1] = (float) (sliceX * 3.0);
        xPositions[2] = (float) (sliceX * 5.0);
        xPositions[3] = (float) (sliceX * 7.0);
        xPositions[4] = (float) (sliceX * 9.0);
        xPositions[5] = (float) (sliceX * 11.0);
    }

    /**
     * 设置日气温
     */
    public void setTempDay(int[] tempDay) {
        // The array is kept by reference and read at indices 0..5 on every draw, so it needs at
        // least six entries.
        this.dayTemps = tempDay;
    }

    /**
     * 设置夜气温
     */
    public void setTempNight(int[] tempNight) {
        this.nightTemps = tempNight;
    }
}
