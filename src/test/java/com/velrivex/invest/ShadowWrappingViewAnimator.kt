/*
 * Lets Robolectric tests switch ViewAnimator children with the framework's wrap-around index.
 */
package com.velrivex.invest

import android.view.ViewGroup
import android.widget.ViewAnimator
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewAnimator

/**
 * The host's part for view switchers: the framework's setDisplayedChild wraps an index past the last
 * child to the first (and one below 0 to the last), which Robolectric's shadow does not, so a child
 * added at index 0 of an empty switcher was hidden. This wraps as the framework does.
 */
@Implements(ViewAnimator::class)
class ShadowWrappingViewAnimator : ShadowViewAnimator() {

    @Implementation
    override fun setDisplayedChild(whichChild: Int) {
        val count = (realView as ViewGroup).childCount
        // Wraps once, against the current count: with 2 children, 2 and 5 give 0 and -1 gives 1;
        // with none, 0 stays 0 and -1 passes through as -1.
        super.setDisplayedChild(if (whichChild >= count) 0 else if (whichChild < 0) count - 1 else whichChild)
    }
}
