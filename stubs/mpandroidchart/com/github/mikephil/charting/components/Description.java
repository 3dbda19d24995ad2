// Stand-in for MPAndroidChart 3.0.x's Description. The stand-in charts draw no description text (the
// app turns it off or removes it), so only its on/off switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
