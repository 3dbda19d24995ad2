/*
 * Registers ImageUrlLoaderFactory so that Glide accepts Currency2 models and loads them as input
 * streams.
 */
package com.velrivex.invest.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.io.InputStream

class AndroidGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Appended loaders are tried after any loaders registered earlier for the same model and
        // data types.
        registry.append(Currency2::class.java, InputStream::class.java, ImageUrlLoaderFactory())
    }
}
