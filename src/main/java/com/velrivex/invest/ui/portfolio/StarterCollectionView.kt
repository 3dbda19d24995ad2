/*
 * Inflates the starter-collection layout into itself and exposes its close icon and
 * view-collection button so callers can attach their own click handlers.
 */
package com.velrivex.invest.ui.portfolio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import com.velrivex.invest.R
import com.velrivex.invest.ui.collections.BaseConfirmView

class StarterCollectionView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseConfirmView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.starter_collection_portfolio_view, this)
    }

    /**
     * The getter runs findViewById on every access rather than caching the view.
     */
    val closeButton: ImageView
        get() = findViewById(R.id.close_starter)

    val viewCollectionButton: Button
        get() = findViewById(R.id.button)
}
