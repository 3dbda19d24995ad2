package com.velrivex.invest.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.io.InputStream

// Model is the type that uniquely represents a remote resource, also known as the Model type.
// Data is the type that represents a resource locally on a device, also known as the Data type.
class ImageUrlModelLoader(private val urlLoader: ModelLoader<GlideUrl, InputStream>) : BaseGlideUrlLoader<Currency2>(urlLoader) {

    /** Return the String url of the image for a given Model.  */
    override fun getUrl(model: Currency2?, width: Int, height: Int, options: Options): String? {
        // For a null model, toString() on the null result returns the string "null", not a null
        // URL.
        return model?.getIconUri().toString()
    }

    override fun buildLoadData(model: Currency2, width: Int, height: Int,
            options: Options): ModelLoader.LoadData<InputStream>? {
        // Builds the GlideUrl straight from the icon URI and delegates to the GlideUrl loader.
        // getUrl is not consulted on this path.
        return urlLoader.buildLoadData(GlideUrl(model.getIconUri().toString()), width, height, options)
    }

    /** Every model is handled.  */
    override fun handles(model: Currency2): Boolean {
        return true
    }
}
