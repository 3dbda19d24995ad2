/*
 * Glide target for currency logos: on success it records the URI in the logo's tag, tints the logo
 * by icon type and shows the bitmap. On failure it logs the currency code and clears the tag, so
 * the same URI is loaded again on the next request.
 */
package com.velrivex.invest.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.R
import com.velrivex.invest.domain.currency2.Currency as Currency2
import timber.log.Timber as Logger

class LogoColorTarget(private val uri: String, private val iconView: CurrencyIconView, private val iconType: CurrencyIconView.IconType, private val currency: Currency2)
    : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        val logo = iconView.findViewById<ImageView>(ViewIds.logo)

        logo.tag = uri

        // Each of the four icon types maps to one tint. TRANSACTION uses the currency colour and
        // TRANSACTION_INCOMPLETE the light gray text colour. DEFAULT draws white over the
        // currency-tinted background, and RECEIVE_ADDRESS_SUCCESS draws dark purple over the white
        // one.
        when (iconType) {
            CurrencyIconView.IconType.TRANSACTION -> logo.setColorFilter(currency.colorReal)
            CurrencyIconView.IconType.TRANSACTION_INCOMPLETE -> logo.setColorFilter(ContextCompat.getColor(logo.context, R.color.design_gray_light_text))
            CurrencyIconView.IconType.DEFAULT -> logo.setColorFilter(ContextCompat.getColor(logo.context, android.R.color.white))
            CurrencyIconView.IconType.RECEIVE_ADDRESS_SUCCESS -> logo.setColorFilter(ContextCompat.getColor(logo.context, R.color.design_purple_dark))
        }

        logo.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Logger.d("Failed loading currency icon: ${currency.code}")

        iconView.findViewById<ImageView>(ViewIds.logo).tag = null
    }
}
