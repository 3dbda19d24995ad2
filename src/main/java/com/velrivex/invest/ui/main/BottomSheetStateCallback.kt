/*
 * Bottom sheet callback with empty handlers, so slides and state changes cause no action.
 */
package com.velrivex.invest.ui.main

import android.support.design.widget.BottomSheetBehavior
import android.view.View

class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
