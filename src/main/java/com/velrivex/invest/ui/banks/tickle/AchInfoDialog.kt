/*
 * A FrameLayout that gives itself a transparent background and equal bottom-sheet padding, then
 * inflates the ACH info layout into itself. Setting info or image writes straight into the
 * inflated text and image views, and button exposes the layout's close button.
 */
package com.velrivex.invest.ui.banks.tickle

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds

class AchInfoDialog(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)
        // Inflation must happen here, before any setter or the lazy button runs, because they all
        // look up children by id.
        LayoutInflater.from(context).inflate(R.layout.ach_info_dialog, this)
    }

    var info: CharSequence = ""
        set(value) {
            findViewById<TextView>(ViewIds.text1).text = value
        }

    // -1 means no image; the current one is left as it is.
    var image: Int = -1
        set(value) {
            if (value != -1) {
                findViewById<ImageView>(ViewIds.image_view).setImageResource(value)
            }
        }

    val button: Button by lazy { findViewById<Button>(ViewIds.close_button) }

}
