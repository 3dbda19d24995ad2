/*
 * Confirmation panel with a message, an image and two buttons, laid out from
 * bank_transfer_confirm_dialog over a transparent background with equal padding on each side. Its
 * setters write straight into the inflated views.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import kotlinx.android.synthetic.main.bank_transfer_confirm_dialog.view.*

/**
 * A visual dialog asking the user to confirm a bank transfer.
 */
class ConfirmDialogView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    val message: TextView
        get() = textview_bank_transfer_confirm_dialog

    val buttonPositive: Button
        get() = button_bank_transfer_confirm_dialog_confirm

    val buttonNegative: Button
        get() = button_bank_transfer_confirm_dialog_dismiss

    /**
     * Message instructing the user to confirm a positive operation.
     */
    var instructions: CharSequence = ""
    set(value) {
        // The initial empty value goes to the backing field without calling this setter, so no
        // view is touched before init inflates the layout.
        message.text = value
    }

    var buttonPositiveText: CharSequence = ""
    set(value) {
        buttonPositive.text = value
    }

    var image = -1
    set(value) {
        // A value of -1 means no image, leaving the view as the layout set it; any other value is
        // used as a drawable resource id.
        if(value != -1) {
            imageview_bank_transfer_confirm_dialog.setImageResource(value)
        }
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        val padding = context.resources.getDimensionPixelSize(
                R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)

        LayoutInflater.from(context)
                .inflate(R.layout.bank_transfer_confirm_dialog, this)
    }
}
