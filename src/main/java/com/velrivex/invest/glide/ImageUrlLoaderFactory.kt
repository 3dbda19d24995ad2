/*
 * Builds the Glide loader for Currency2 models: it turns each model into its icon URL and passes
 * that URL to Glide's own URL-to-stream loader.
 */
package com.velrivex.invest.glide

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.io.InputStream

class ImageUrlLoaderFactory : ModelLoaderFactory<Currency2, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Currency2, InputStream> {
        // Asks the registry for whatever loader already handles GlideUrl to InputStream, so the
        // network fetch is reused here.
        val urlLoader: ModelLoader<GlideUrl, InputStream> =
                multiFactory.build(GlideUrl::class.java, InputStream::class.java)
        return ImageUrlModelLoader(urlLoader)
    }

    /** There are no resources to release.  */
    override fun teardown() {
        // Do nothing.
    }
}
