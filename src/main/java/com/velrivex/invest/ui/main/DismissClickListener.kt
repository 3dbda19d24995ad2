/*
 * Click listener that dismisses the given bottom sheet dialog, whichever view was clicked.
 */
package com.velrivex.invest.ui.main

import android.support.design.widget.BottomSheetDialog
import android.view.View

class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
