/*
 * Shows a bottom-sheet dialog whose sheet is set to expanded from the show listener, each time the
 * dialog is shown.
 */
package com.velrivex.design.view

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.view.View

/**
 * A bottom-sheet dialog presentation that opens fully-expanded.
 */
open class ExpandedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    init {
        setOnShowListener {
            val view = findViewById<View>(android.support.design.R.id.design_bottom_sheet)
            // A missing sheet view leaves the behavior null, so the state is left unchanged.
            val behaviour = view?.let {
                BottomSheetBehavior.from(it)
            }
            behaviour?.setState(
                BottomSheetBehavior.STATE_EXPANDED
            )
        }
    }
}
