/*
 * Builds a rating prompt as an AlertDialog: the positive button calls openPlayStore on the
 * context, and the negative button dismisses the dialog. Width and button colours are applied once
 * the dialog is shown.
 */
package com.velrivex.invest.ui.portfolio.rating

import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.openPlayStore

class RatingDialog(context: Context) : AlertDialog(context)  {

    init {
        // The layout is inflated with a null root, so its own root layout params are dropped; the
        // width is set later in show.
        val contentView = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null)
        setView(contentView)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.rating_dialog_positive_button),
                DialogInterface.OnClickListener {dialogInterface, i ->
                    context.openPlayStore()}
        )
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.rating_dialog_negative_button),
                DialogInterface.OnClickListener { dialogInterface, i ->  dismiss()})
    }

    override fun show() {
        super.show()
        // This runs after super.show() because the window and buttons exist only once the dialog
        // is created, and getButton returns null before that.
        window.setLayout(context.resources.getDimensionPixelSize(R.dimen.rating_dialog_width),
                FrameLayout.LayoutParams.WRAP_CONTENT)

        getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.design_green_dark))
        getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.design_gray_light_text))
    }
}
