// Stand-in for MPAndroidChart 3.0.x's PieChart: draws the PieDataSet's slices clockwise from the top
// (value shares of 360 degrees, sliceSpace apart, the highlighted one pushed out by selectionShift),
// the hole with its hole colour and the see-through ring around it, the entry labels, the value texts
// inside or outside the slices (outside: on a value line from the middle of the slice, part 1
// outwards, part 2 level), and the centre text. A tap selects the slice under it. Rotation by touch
// is not offered.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    private static final float ROTATION_ANGLE = 270f;

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The hole's radius, in percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** The see-through ring's outer radius, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface tf) {
        centerTextTypeface = tf;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Only stored here, as no touch turns the pie, while the library rotates the pie by dragging
     * when this is on.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    protected void calculateOffsets() {
        viewPortHandler.restrainViewPort(dp(extraLeftOffset), dp(extraTopOffset), dp(extraRightOffset), dp(extraBottomOffset));
    }

    private float radius() {
        RectF c = viewPortHandler.getContentRect();
        PieDataSet set = mData.getDataSet();
        float shift = set.isHighlightEnabled() ? dp(set.getSelectionShift()) : 0f;
        return Math.max(0f, Math.min(c.width(), c.height()) / 2f - shift);
    }

    /** The slice's share of the circle, in degrees, at the current animation phase. */
    private float sweep(int index, float sum) {
        return mData.getDataSet().getEntryForIndex(index).getValue() / sum * 360f * phaseX * phaseY;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (sum <= 0f) return;
        RectF c = viewPortHandler.getContentRect();
        float cx = c.centerX();
        float cy = c.centerY();
        float r = radius();
        float inner = drawHole ? r * holeRadius / 100f : 0f;
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / Math.max(r, 1f));

        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        float angle = ROTATION_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweep(i, sum);
            boolean selected = highlighted != null && (int) highlighted.getX() == i && set.isHighlightEnabled();
            float outer = selected ? r + dp(set.getSelectionShift()) : r;
            float drawn = set.getEntryCount() > 1 ? sweep - gap : sweep;
            if (drawn > 0f) {
                paint.setColor(set.getColor(i));
                canvas.drawPath(slice(cx, cy, outer, inner, angle + (sweep - drawn) / 2f, drawn), paint);
            }
            angle += sweep;
        }

        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawPath(slice(cx, cy, r * transparentCircleRadius / 100f, inner, 0f, 360f), paint);
            }
            if (Color.alpha(holeColor) > 0) {
                paint.setColor(holeColor);
                canvas.drawCircle(cx, cy, inner, paint);
            }
        }

        angle = ROTATION_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sweep(i, sum);
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float labelRadius = drawHole ? (r + inner) / 2f : r * 0.7f;
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTextSize(dp(13f));
                textPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), cx + labelRadius * cos, cy + labelRadius * sin, textPaint);
            }
            if (set.isDrawValuesEnabled()) {
                if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    float x1 = cx + labelRadius * cos;
                    float y1 = cy + labelRadius * sin;
                    float x2 = cx + labelRadius * (1f + set.getValueLinePart1Length()) * cos;
                    float y2 = cy + labelRadius * (1f + set.getValueLinePart1Length()) * sin;
                    float x3 = x2 + (cos >= 0 ? 1 : -1) * r * set.getValueLinePart2Length();
                    if (Color.alpha(set.getValueLineColor()) > 0) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(dp(1f));
                        paint.setColor(set.getValueLineColor());
                        Path valueLine = new Path();
                        valueLine.moveTo(x1, y1);
                        valueLine.lineTo(x2, y2);
                        valueLine.lineTo(x3, y2);
                        canvas.drawPath(valueLine, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                    float tx = x3 + (cos >= 0 ? 1 : -1) * dp(2f);
                    drawValue(canvas, set, e, 0, tx, y2 + dp(set.getValueTextSize()) / 3f, cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                } else {
                    float below = drawEntryLabels ? dp(set.getValueTextSize()) : 0f;
                    drawValue(canvas, set, e, 0, cx + labelRadius * cos, cy + labelRadius * sin + below, Paint.Align.CENTER);
                }
            }
            angle += sweep;
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(centerTextTypeface);
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(centerTextColor);
            Paint.FontMetrics m = textPaint.getFontMetrics();
            float lineHeight = m.descent - m.ascent;
            // Lines break only at newlines here; the library also wraps the centre text to fit
            // inside the hole.
            String[] lines = centerText.toString().split("\n");
            float y = cy - lineHeight * lines.length / 2f - m.ascent;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    /** A ring segment (a wedge when inner is 0) from startAngle, sweep degrees clockwise. */
    private static Path slice(float cx, float cy, float outer, float inner, float startAngle, float sweep) {
        Path path = new Path();
        RectF o = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
        if (sweep >= 360f) {
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0f) path.addCircle(cx, cy, inner, Path.Direction.CCW);
            return path;
        }
        if (inner > 0f) {
            path.arcTo(o, startAngle, sweep);
            path.arcTo(new RectF(cx - inner, cy - inner, cx + inner, cy + inner), startAngle + sweep, -sweep);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(o, startAngle, sweep);
        }
        path.close();
        return path;
    }

    /** The slice in the direction of the point (the hole included), or null outside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getEntryCount() == 0) return null;
        float sum = mData.getYValueSum();
        if (sum <= 0f) return null;
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateOffsets();
        RectF c = viewPortHandler.getContentRect();
        float dx = x - c.centerX();
        float dy = y - c.centerY();
        if (Math.hypot(dx, dy) > radius()) return null;
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - ROTATION_ANGLE + 720f) % 360f;
        float end = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / sum * 360f;
            if (angle < end) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
        }
        return null;
    }
}
