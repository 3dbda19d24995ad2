/*
 * FrameLayout that inflates orders_disabled_view into itself and exposes its instruction text and
 * confirm button. Both members look up child views by id on each access, so they depend on init
 * having inflated the layout first.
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

class OrdersDisabledView constructor(
        context: Context,
        attrs : AttributeSet? = null,
        defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    init{
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        // One bottom-sheet dimension is used as the padding on all four sides.
        val padding : Int = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)
        
        LayoutInflater.from(context).inflate(R.layout.orders_disabled_view, this)
    }

    // The setter only updates the displayed text; the stored value stays as initialised.
    var instructions: CharSequence = ""
        get() = field
        set(value) {
            val textView: TextView = findViewById(R.id.instructions_text)
            textView.text = value
        }
    /**
     * Looked up again on every read; it returns the inflated button_confirm child.
     */
    val buttonPositive: Button
        get() { return findViewById(R.id.button_confirm) }
}
