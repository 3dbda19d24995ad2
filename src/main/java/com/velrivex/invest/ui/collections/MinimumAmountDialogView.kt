/*
 * A confirm-style dialog body that inflates its own layout. It exposes the positive button and
 * lets callers set the message text.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds

class MinimumAmountDialogView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseConfirmView(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views to this view, so the id lookups
        // below can find them.
        LayoutInflater.from(context).inflate(
                R.layout.btm_minimum_amount_dialog_view, this
        )
    }

    /**
     * The getter looks the button up again on each access and does not cache it.
     */
    val positiveButton: Button
        get() = findViewById(ViewIds.button)

    fun setText(text: String) {
        val textView = findViewById<TextView>(ViewIds.message)
        textView.text = text
    }

}
