// Stand-in for MPAndroidChart 3.0.x's BarLineChartBase: the base of line and bar charts. It lays the
// data out between the smallest and largest x and y (y padded by a tenth of its range), draws the
// left and right y axes (evenly spaced labels through the axis formatter, grid lines, axis line), the
// optional grid background and borders, then the chart's own data. It does not zoom or scroll: the
// zoom and scale switches are kept only. Dragging highlights by default.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float minOffset = 15f;
    private boolean drawBorders = false;
    private boolean drawGridBackground = false;
    /**
     * Pinch zoom, scaling and double-tap zoom are only stored here and no gesture ever zooms,
     * unlike the library, which zooms and scrolls the content.
     */
    private boolean pinchZoom = false;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;

    /** The value ranges drawn, set by calculateOffsets. */
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        highlightPerDragEnabled = true;
    }

    /**
     * The x axis is kept but never drawn or used for the layout here, while the library draws its
     * labels and line.
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public float getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** Half of the room each x value takes at the ends of the x range (bars are wider than points). */
    protected float xSpace() {
        return 0f;
    }

    /** Whether the y range must reach zero (bars grow from it). */
    protected boolean startAtZero() {
        return false;
    }

    @Override
    protected void calculateOffsets() {
        xMin = mData.getXMin() - xSpace();
        xMax = mData.getXMax() + xSpace();
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // One y range serves both axes here; the library works out each axis's range from the data
        // sets that depend on it.
        float low = mData.getYMin();
        float high = mData.getYMax();
        if (startAtZero()) {
            low = Math.min(0f, low);
            high = Math.max(0f, high);
        }
        float range = high == low ? Math.max(1f, Math.abs(high)) : high - low;
        yMin = startAtZero() && low == 0f ? 0f : low - range * 0.1f;
        yMax = startAtZero() && high == 0f ? 0f : high + range * 0.1f;

        float left = dp(extraLeftOffset);
        float top = dp(extraTopOffset);
        float right = dp(extraRightOffset);
        float bottom = dp(extraBottomOffset);
        if (axisLeft.isEnabled()) left += labelWidth(axisLeft) + 2 * dp(axisLeft.getXOffset());
        if (axisRight.isEnabled()) right += labelWidth(axisRight) + 2 * dp(axisRight.getXOffset());
        if (axisLeft.isEnabled() || axisRight.isEnabled()) {
            float half = labelHeight() / 2f;
            top += half;
            bottom += half;
        }
        float min = dp(minOffset);
        viewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
    }

    /** The pixel x of an x value. */
    protected float px(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    /** The pixel y of a y value. */
    protected float py(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        if (axisLeft.isEnabled()) drawAxis(canvas, axisLeft, true);
        if (axisRight.isEnabled()) drawAxis(canvas, axisRight, false);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(Color.BLACK);
            canvas.drawRect(c, paint);
        }
        drawData(canvas);
    }

    /** Draws the data sets, their values and the highlight. */
    protected abstract void drawData(Canvas canvas);

    /**
     * Labels split the padded range into equal steps, so their values need not be round, while the
     * library rounds its label step to a significant value.
     */
    private float labelValue(YAxis axis, int i) {
        return yMin + i * (yMax - yMin) / (axis.getLabelCount() - 1);
    }

    private void styleLabels(YAxis axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setColor(axis.getTextColor());
    }

    private float labelWidth(YAxis axis) {
        styleLabels(axis);
        float width = 0f;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(labelValue(axis, i))));
        }
        return width;
    }

    private float labelHeight() {
        textPaint.setTextSize(dp(Math.max(axisLeft.getTextSize(), axisRight.getTextSize())));
        Paint.FontMetrics m = textPaint.getFontMetrics();
        return m.descent - m.ascent;
    }

    private void drawAxis(Canvas canvas, YAxis axis, boolean left) {
        RectF c = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float y = py(labelValue(axis, i));
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(1f));
            float x = left ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, paint);
        }
        styleLabels(axis);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics m = textPaint.getFontMetrics();
        float x = left ? c.left - dp(axis.getXOffset()) : c.right + dp(axis.getXOffset());
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = labelValue(axis, i);
            canvas.drawText(axis.getFormattedLabel(value), x, py(value) - (m.ascent + m.descent) / 2f, textPaint);
        }
    }

    /** The value nearest the touch along x (then y) among data sets that allow highlighting. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getEntryCount() == 0) return null;
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateOffsets();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    /** The highlighted entry of the given data set, or null. */
    protected Entry highlightedEntry(int dataSetIndex) {
        if (highlighted == null || highlighted.getDataSetIndex() != dataSetIndex) return null;
        if (!mData.getDataSetByIndex(dataSetIndex).isHighlightEnabled()) return null;
        return mData.getEntryForHighlight(highlighted);
    }
}
