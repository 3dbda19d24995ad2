// Stand-in for MPAndroidChart 3.0.x's ILineDataSet: the type LineData takes; LineDataSet is its one
// implementation here, and LineData keeps the sets as LineDataSets.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
