/*
 * Wraps FundingSourceSelectorView in a bottom sheet with rounded top corners and exposes its
 * selection stream, which keeps only the newest selection when a subscriber falls behind.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.velrivex.invest.R

class FundingSourceSelectorDialog(context: Context) : BottomSheetDialog(context) {

    private val view = FundingSourceSelectorView(context)

    val selectorView get() = view

    val selectedAccountFlowable get() = view.selectedAccountProcessor.onBackpressureLatest()

    init {
        setContentView(view)

        findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(
                R.drawable.design_bottom_sheet_background_rounded_top
        )
    }
}
