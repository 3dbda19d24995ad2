// Stand-in for MPAndroidChart 3.0.x's BarData: the bar series of a BarChart; each bar is 0.85 x units wide.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {

    /**
     * Fixed here; the library's setBarWidth can change it.
     */
    private final float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public float getBarWidth() {
        return barWidth;
    }
}
