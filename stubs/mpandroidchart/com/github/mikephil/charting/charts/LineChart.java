// Stand-in for MPAndroidChart 3.0.x's LineChart: draws each LineDataSet as a line (straight or
// horizontal bezier), with its circles and value texts when enabled, and the highlighted value as a
// vertical (and, unless turned off, horizontal) marker line, dashed when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (count == 0) continue;

            Path line = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY() * phaseY);
                if (i == 0) line.moveTo(x, y);
                else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (prevX + x) / 2f;
                    line.cubicTo(mid, prevY, mid, y, x, y);
                } else line.lineTo(x, y);
                prevX = x;
                prevY = y;
            }
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY() * phaseY);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    // The circle sizes are fixed and the circles use the line's colours here; the
                    // library takes the data set's circle colours, circle radius and hole radius.
                    canvas.drawCircle(x, y, dp(4f), paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2f), paint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, s, x, y - dp(7f), Paint.Align.CENTER);
            }

            Entry h = highlightedEntry(s);
            if (h != null) {
                RectF c = viewPortHandler.getContentRect();
                float x = px(h.getX());
                float y = py(h.getY() * phaseY);
                Path marker = new Path();
                marker.moveTo(x, c.top);
                marker.lineTo(x, c.bottom);
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    marker.moveTo(c.left, y);
                    marker.lineTo(c.right, y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                paint.setPathEffect(set.getDashPathEffectHighlight());
                canvas.drawPath(marker, paint);
                paint.setPathEffect(null);
            }
        }
    }
}
