// Stand-in for MPAndroidChart 3.0.x's ChartTouchListener: only its gesture kinds, which the charts
// report to OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
