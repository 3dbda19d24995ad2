// Stand-in for MPAndroidChart 3.0.x's XAxis. The stand-in charts draw no x-axis labels (the app turns
// the x axis off), so only its on/off switch is kept.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
