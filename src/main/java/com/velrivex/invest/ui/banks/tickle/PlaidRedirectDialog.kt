/*
 * A FrameLayout that gives itself a transparent background and bottom-sheet padding, then inflates
 * the Plaid redirect layout into itself. Setting plaidRedirectBankName fills the dialog title. The
 * continue and dismiss buttons are looked up lazily, once and after inflation, so callers can
 * attach listeners.
 */
package com.velrivex.invest.ui.banks.tickle

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds

class PlaidRedirectDialog(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.ach_bank_plaid_redirect_dialog, this)
    }

    var plaidRedirectBankName: CharSequence = ""
        set(value) {
            // The bank name is the format argument of the title string resource and is not stored,
            // so the getter keeps returning "".
            findViewById<TextView>(ViewIds.text1).text = context.getString(R.string.ach_plaid_redirect_dialog_title, value)
        }

    val continueButton: Button by lazy { findViewById<Button>(ViewIds.continue_button) }

    val dismissButton: Button by lazy { findViewById<Button>(ViewIds.button_dismiss) }

}
