/*
 * Popup view that inflates its own layout and exposes the summary text, coin button and no-thanks
 * text, so a caller can set their content and click handlers.
 */
package com.velrivex.invest.ui.portfolio

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.velrivex.invest.R
import kotlinx.android.synthetic.main.bonanza_popup_view.view.*

class BonanzaPopupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val summaryView: TextView
        get() = summary

    val getCoinButton: Button
        get() = get_coin

    val noThanksButton: TextView
        get() = no_thanks

    init {
        // With this view as the root, the layout's children attach directly to it, and the
        // synthetic views used by the getters resolve only after this call.
        LayoutInflater.from(context).inflate(R.layout.bonanza_popup_view, this)
        // Makes links inside the summary text respond to taps.
        summary
                .movementMethod = LinkMovementMethod.getInstance()
    }


}
