// Stand-in for MPAndroidChart 3.0.x's YAxis: the value axis drawn at the left or right of a line or bar chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
