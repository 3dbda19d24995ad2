/*
 * Chains Glide calls by wrapping each RequestBuilder step: with() starts a Drawable request for a
 * context, load() sets the source, option calls add RequestOptions, and into() starts the load
 * into an ImageView.
 */
package com.velrivex.invest.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * The generated API of Glide's annotation processor (GlideApp, GlideRequests, GlideRequest), reduced
 * to the calls the app makes; the options go through RequestOptions.
 */
object GlideApp {
    fun with(context: Context) = GlideRequests(Glide.with(context).asDrawable())
}

class GlideRequests(private val builder: RequestBuilder<Drawable>) {
    fun load(url: String?) = GlideRequest(builder.load(url))
}

class GlideRequest(private val builder: RequestBuilder<Drawable>) {
    /**
     * Each option call wraps apply's result in a new GlideRequest so calls chain, e.g.
     * with(ctx).load(url).placeholder(p).into(view).
     */
    fun placeholder(drawable: Drawable?) = GlideRequest(builder.apply(RequestOptions.placeholderOf(drawable)))

    fun transforms(vararg transformations: Transformation<Bitmap>) =
        GlideRequest(builder.apply(RequestOptions().transforms(*transformations)))

    fun into(view: ImageView) = builder.into(view)
}
