/*
 * Glide target for collection logos: on success it shows the bitmap in the view's logo and records
 * the URI in the logo's tag, which CurrencyIconView compares to skip reloading. On failure it logs
 * the collection key and clears the tag so the same URI can be requested again.
 */
package com.velrivex.invest.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.domain.collections.InvestmentCollection
import timber.log.Timber as Logger

class LogoBitmapTarget(private val uri: String, private val iconView: CurrencyIconView, private val dimenRes: Int?, private val collection: InvestmentCollection)
    : SimpleTarget<Bitmap>() {
    
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        val logo = iconView.findViewById<ImageView>(ViewIds.logo)

        logo.tag = uri
        logo.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Logger.d("Failed loading collection icon: ${collection.collectionKey}")

        iconView.findViewById<ImageView>(ViewIds.logo).tag = null
    }
}
