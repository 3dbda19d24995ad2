/*
 * Shows a currency or collection logo over a background drawable, loading the image with Glide
 * into the inner logo ImageView. onLayout picks an IconSize from the inner width, and the set
 * methods build the icon URI from that size. The logo's tag holds the URI of the last successful
 * load, which the two Glide targets set or clear, so repeated calls for that URI return early.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velrivex.invest.R.styleable as StyleableAttrs
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.R
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency2.IconSize
import com.velrivex.invest.pxToDp

class CurrencyIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Stays Large until the first onLayout, so icons set before layout use the Large URI.
     */
    private var iconSize: IconSize = IconSize.Large
    /**
     * Pixels from the first styled attribute, or padding_4 when it is absent; this is the default
     * for both set methods.
     */
    private var padding = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.currency_icon_view, this, true)

        background = ContextCompat.getDrawable(context, R.drawable.background_currency_icon)

        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.CurrencyIconView, 0, 0).apply {
            try {
                padding = getDimensionPixelOffset(0, resources.getDimensionPixelOffset(R.dimen.padding_4))

                findViewById<ImageView>(ViewIds.logo).setPadding(padding, padding, padding, padding)
            } finally {
                recycle()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Pick the icon size from the logo's inner width in dp
        iconSize = when {
            // For example, 40 dp wide with 12 dp padding leaves 16 dp, which gives Medium; 10 or
            // less is Small, and anything above 16 is Large.
            pxToDp(width) - (2 * pxToDp(padding)) <= 10 -> IconSize.Small
            pxToDp(width) - (2 * pxToDp(padding)) <= 16 -> IconSize.Medium
            else -> IconSize.Large
        }
    }

    fun setCollectionIcon(collection: InvestmentCollection, paddingDimen: Int? = null) {
        val uri = collection.iconUri(iconSize).toString()

        // The tag is set only when a load succeeds, so a request still in flight for the same URI
        // does not block this one.
        if (findViewById<ImageView>(ViewIds.logo).tag == uri) return

        // An explicit dimension resource applies to this call only; the styled padding field is
        // unchanged.
        val padding = if (paddingDimen != null) context.resources.getDimensionPixelOffset(paddingDimen) else this.padding

        findViewById<ImageView>(ViewIds.logo).setPadding(padding, padding, padding, padding)

        background = ContextCompat.getDrawable(context, R.drawable.ic_collection_background)

        Glide.with(context).asBitmap().load(uri).into(
                LogoBitmapTarget(uri, this, paddingDimen, collection)
        )
    }

    fun setCurrencyIcon(currency: Currency2, iconType: IconType = IconType.DEFAULT) {
        val uri = currency.getIconUri(iconSize).toString()

        if (findViewById<ImageView>(ViewIds.logo).tag == uri) return

        findViewById<ImageView>(ViewIds.logo).setPadding(padding, padding, padding, padding)

        when (iconType) {
            IconType.DEFAULT -> {
                // Only DEFAULT and RECEIVE_ADDRESS_SUCCESS tint the background; the TRANSACTION
                // types keep its current filter.
                background?.setColorFilter(currency.colorReal, PorterDuff.Mode.MULTIPLY)
            }
            IconType.RECEIVE_ADDRESS_SUCCESS -> {
                background?.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            }
            else -> {}
        }
        Glide.with(context).asBitmap().load(uri).into(
                LogoColorTarget(uri, this, iconType, currency))
    }

    fun clearLogo() {
        findViewById<ImageView>(ViewIds.logo).setPadding(padding, padding, padding, padding)
        findViewById<ImageView>(ViewIds.logo).setImageResource(0)
        // With the tag cleared, the next set call reloads even the same URI.
        findViewById<ImageView>(ViewIds.logo).tag = null
    }

    enum class IconType {
        TRANSACTION_INCOMPLETE,
        TRANSACTION,
        RECEIVE_ADDRESS_SUCCESS,
        DEFAULT
    }
}
