// Stand-in for MPAndroidChart 3.0.x's LineData: the lines of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(ILineDataSet... dataSets) {
        super(asLineDataSets(dataSets));
    }

    private static List<LineDataSet> asLineDataSets(ILineDataSet[] dataSets) {
        List<LineDataSet> sets = new ArrayList<>();
        // Other ILineDataSet kinds throw here; the library takes them.
        for (ILineDataSet set : dataSets) sets.add((LineDataSet) set);
        return sets;
    }
}
