// Stand-in for MPAndroidChart 3.0.x's BarChart: draws each BarDataSet's bars from zero, their value
// texts above (or inside the top of) the bars when enabled, and the highlighted bar darkened.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xSpace() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean startAtZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            Entry highlightedBar = highlightedEntry(s);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float value = e.getY() * phaseY;
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float top = py(Math.max(value, 0f));
                float bottom = py(Math.min(value, 0f));
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                if (e == highlightedBar) {
                    // The highlight here is always translucent black, whatever the data set's
                    // highlight colour and alpha, which the library uses.
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    float y = drawValueAboveBar ? top - dp(4.5f) : top + dp(4.5f) + dp(set.getValueTextSize());
                    drawValue(canvas, set, e, s, (left + right) / 2f, y, Paint.Align.CENTER);
                }
            }
        }
    }
}
