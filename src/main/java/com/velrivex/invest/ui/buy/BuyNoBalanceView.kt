/*
 * Builds a no-balance panel: a transparent frame with bottom-sheet padding that inflates
 * buy_no_balance_dialog. It writes instruction text into instructions_text and exposes the
 * dialog's confirm button.
 */
package com.velrivex.invest.ui.buy

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R

internal class BuyNoBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.buy_no_balance_dialog, this)
    }

    var instructions: CharSequence = ""
        set(value) {
            findViewById<TextView>(R.id.instructions_text).text = value
        }
    /**
     * Looked up on every access rather than cached at init, so each read calls findViewById again.
     */
    val buttonPositive: Button
        get() = findViewById<Button>(R.id.button_confirm)
}
