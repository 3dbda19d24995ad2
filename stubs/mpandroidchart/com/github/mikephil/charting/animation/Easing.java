// Stand-in for MPAndroidChart 3.0.x's Easing: the easing curve the app animates its charts with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only one easing option exists here; the library offers many named curves.
     */
    public enum EasingOption {
        EaseInOutQuad
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuad:
            default:
                return new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float t) {
                        float u = t * 2f;
                        if (u < 1f) return 0.5f * u * u;
                        u -= 1f;
                        return -0.5f * (u * (u - 2f) - 1f);
                    }
                };
        }
    }
}
