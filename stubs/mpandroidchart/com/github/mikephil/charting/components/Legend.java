// Stand-in for MPAndroidChart 3.0.x's Legend. The stand-in charts draw no legend (the app turns it
// off), so only its on/off switch is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
