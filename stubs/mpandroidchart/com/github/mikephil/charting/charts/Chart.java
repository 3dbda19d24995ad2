// Stand-in for MPAndroidChart 3.0.x's Chart: the base view of every chart. It keeps the data and
// settings it is given, draws them plainly in onDraw (or the no-data text), runs animateX/animateY,
// and turns touches into highlights and listener calls: a tap highlights the value under it (or
// clears the highlight), a drag highlights as it moves where the chart allows it. Offsets and text
// sizes are in dp. Legend and description are kept as switches but not drawn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private Description description = new Description();
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    protected boolean highlightPerDragEnabled = false;
    private boolean drawMarkers = true;
    protected float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    protected Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private boolean dragging;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /**
     * The legend is kept but never drawn here, while the library draws it beside the content by
     * default.
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is kept but never drawn here, while the library draws its text in a corner
     * when it is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** The stand-in has no marker views, so this switch changes nothing drawn. */
    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, true);
    }

    /** Grows the values from zero. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, false);
    }

    private void animate(int durationMillis, Easing.EasingOption easing, final boolean x) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (x) phaseX = (Float) a.getAnimatedValue();
                else phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights the value (null clears); with callListener, tells the selection listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry entry = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        highlighted = entry == null ? null : high;
        if (callListener && selectionListener != null) {
            if (highlighted != null) selectionListener.onValueSelected(entry, highlighted);
            else selectionListener.onNothingSelected();
        }
        invalidate();
    }

    /** The highlight for the value under the given point of the view, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Sets the content area in viewPortHandler for the current size and data. */
    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateOffsets();
        drawChart(canvas);
    }

    /**
     * Children are never laid out here, while the library lays each child over the whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Only gesture start, single tap and gesture end reach the gesture listener here; the library
     * also reports long press, double tap, fling, scale and translate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (highlightPerDragEnabled && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging && highlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(highlighted)) highlightValue(h, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                    if (highlightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        highlightValue(h == null || h.equalTo(highlighted) ? null : h, true);
                    }
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, lastGesture);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, lastGesture);
                return true;
            default:
                return true;
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws one entry's value text with its data set's formatter and text style. */
    protected void drawValue(Canvas canvas, DataSet<?> set, Entry entry, int dataSetIndex, float x, float y, Paint.Align align) {
        textPaint.setTextAlign(align);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTypeface(set.getValueTypeface());
        IValueFormatter formatter = set.getValueFormatter();
        // Without a formatter one decimal is always shown here, while the library's default
        // formatter picks the number of decimals from the data's range.
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : new DecimalFormat("###,###,##0.0").format(entry.getY());
        canvas.drawText(text, x, y, textPaint);
    }
}
