/*
 * Custom FrameLayout that shows a small status indicator: an icon image and a progress spinner,
 * both sized from one attribute, with the current state deciding which of them is visible and how
 * it looks. The state setter and the init block both call applyState, so the children always
 * reflect the current state, starting from IdleState. Only the idle state leaves the view
 * clickable.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.velrivex.invest.R
import com.velrivex.invest.R.styleable as StyleableAttrs
import com.velrivex.invest.R.id as ViewIds

class QuoteIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning any value, even the current one, reapplies the visuals.
     */
    var state: QuoteIconState = QuoteIconState.IdleState
        set(value) {
            field = value
            applyState()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.quote_icon_view, this, true)

        // Reads from the DesignKeypadView styleable and takes the size from index 0 of that set,
        // falling back to default_quote_icon_size when the attribute is absent.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.DesignKeypadView,
            0, 0
        )

        try {
            val quoteIconSize = a.getDimensionPixelSize(
                0,
                resources.getDimensionPixelSize(R.dimen.default_quote_icon_size)
            )

            // The icon and the spinner get the same square size, so the view keeps its footprint
            // when applyState swaps between them.
            findViewById<ImageView>(ViewIds.quote_icon)
                .layoutParams
                .let {
                    it.height = quoteIconSize
                    it.width = quoteIconSize
                    // Reassigning layoutParams makes the view request a new layout, which changing
                    // the fields alone would not do.
                    findViewById<ImageView>(ViewIds.quote_icon).layoutParams = it
                }

            findViewById<ProgressBar>(ViewIds.loading)
                .layoutParams
                .let {
                    it.height = quoteIconSize
                    it.width = quoteIconSize
                    findViewById<ProgressBar>(ViewIds.loading).layoutParams = it
                }
        } finally {
            // The TypedArray is recycled in finally so that it is released even if reading an
            // attribute throws.
            a.recycle()
        }

        // The initial IdleState assignment does not go through the setter, so it is applied here
        // once the children have been inflated.
        applyState()
    }

    sealed class QuoteIconState {
        object IdleState : QuoteIconState()
        object SuccessState : QuoteIconState()
        object LoadingState : QuoteIconState()
        object ErrorState : QuoteIconState()
    }

    private fun applyState() {
        // Each branch sets the visibility of both children explicitly, so the result never depends
        // on the previous state.
        when (state) {
            QuoteIconState.IdleState -> {
                findViewById<ImageView>(ViewIds.quote_icon)
                    .apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_info_black_24dp
                            )
                        )
                        setColorFilter(
                            ContextCompat.getColor(context, R.color.design_gray_border),
                            PorterDuff.Mode.SRC_IN
                        )
                        visibility = View.VISIBLE
                    }
                findViewById<ProgressBar>(ViewIds.loading)
                    .apply { visibility = View.GONE }
                // Idle is the only state that accepts clicks; loading, success and error turn
                // clicking off.
                isClickable = true
            }
            QuoteIconState.LoadingState -> {
                findViewById<ProgressBar>(ViewIds.loading)
                    .apply {
                        indeterminateDrawable.setColorFilter(
                            ContextCompat.getColor(context, R.color.design_gray_border),
                            PorterDuff.Mode.SRC_IN
                        )
                        visibility = View.VISIBLE
                    }
                findViewById<ImageView>(ViewIds.quote_icon)
                    .apply {
                        visibility = View.GONE
                    }
                isClickable = false
            }
            QuoteIconState.SuccessState -> {
                findViewById<ImageView>(ViewIds.quote_icon)
                    .apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_check_circle_black_24dp
                            )
                        )
                        setColorFilter(
                            ContextCompat.getColor(context, R.color.design_green),
                            PorterDuff.Mode.SRC_IN
                        )
                        visibility = View.VISIBLE
                    }
                findViewById<ProgressBar>(ViewIds.loading)
                    .apply { visibility = View.GONE }
                isClickable = false
            }
            QuoteIconState.ErrorState -> {
                findViewById<ImageView>(ViewIds.quote_icon)
                    .apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.design_ic_traffic_cone
                            )
                        )
                        // Clears the tint left by the idle or success state, so the cone drawable
                        // shows its own colours.
                        colorFilter = null
                        visibility = View.VISIBLE
                    }
                findViewById<ProgressBar>(ViewIds.loading)
                    .apply { visibility = View.GONE }
                isClickable = false
            }
        }
    }
}
