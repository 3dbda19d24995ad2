/*
 * Abstract view holder for feed cards, with shared helpers for its subclasses. Each subclass fills
 * its views in bind. The helpers load card images through Glide, toggle view visibility, and open
 * an article screen from the card's own context.
 */
package com.velrivex.invest.ui.explore.cards

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velrivex.invest.R
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.glide.GlideApp
import com.velrivex.invest.ui.RoundedTopCornerTransformation
import com.velrivex.invest.ui.article.ArticleActivity

/**
 * T fixes which card type a subclass's bind accepts.
 */
abstract class BaseCardHolder<T : Card2>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)

    // Without an image URL the view only gets the primary colour as background
    fun loadImage(view: ImageView?, imageUrl: String?) {
        view?.let {
            if (imageUrl.isNullOrBlank()) {
                // Clearing cancels any pending Glide request left by the previous card in a
                // recycled holder, so a late image cannot land on this card.
                Glide.with(view.context).clear(view)
                view.setImageDrawable(null)
                view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.primary))
            } else {
                // Center crop runs before the rounded-top-corner step, so the corners are cut from
                // the cropped bitmap. The radius comes from the card radius dimension.
                GlideApp.with(view.context)
                    .load(imageUrl)
                    .placeholder(ColorDrawable(ContextCompat.getColor(view.context, R.color.primary)))
                    .transforms(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedTopCornerTransformation(
                            radius = view.context.resources.getDimensionPixelSize(R.dimen.design_material_card_radius)
                        )
                    )
                    .into(view)
            }
        }
    }

    protected fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    protected fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * The activity is started from the item view's context, with the given id placed in the
     * intent.
     */
    protected fun openArticle(id: String) {
        itemView.context.let {
            it.startActivity(ArticleActivity.createIntent(it, id))
        }
    }
}
