/*
 * Bottom-sheet content view with a transparent background and equal padding on all sides. It
 * inflates the verify_bank_dialog layout into itself and exposes its confirm and dismiss buttons
 * for callers to wire up.
 */
package com.velrivex.invest.ui.allocations

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.velrivex.invest.R.id as AppResourcesIds
import com.velrivex.invest.R

class VerifyBankDialog(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val buttonPositive: Button
    val buttonNegative: Button

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)

        // Passing this as root attaches the layout's children directly to the view; the button
        // lookups below depend on this happening first.
        LayoutInflater.from(context).inflate(R.layout.verify_bank_dialog, this)

        buttonPositive = findViewById(AppResourcesIds.button_confirm)
        buttonNegative = findViewById(AppResourcesIds.button_dismiss)
    }
}
