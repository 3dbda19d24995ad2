/*
 * Shows one article card. The constructor looks up the image, title and category views once. bind
 * fills them from the card's article and sets a click handler that tracks an analytics event and
 * then opens the article. The factory inflates the layout without attaching it to the parent and
 * returns the holder cast to BaseCardHolder<Card2>, so the adapter can handle every holder the
 * same way.
 */
package com.velrivex.invest.ui.explore.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreFeedArticleCardClickedEvent
import com.velrivex.invest.domain.feed.ArticleCard
import com.velrivex.invest.domain.feed.Card2

class ArticleCardViewHolder : BaseCardHolder<ArticleCard> {
    constructor(itemview: View, analyticsManager: AnalyticsManager) : super(itemview) {
        
        this.analyticsManager = analyticsManager
        
        imageView = itemView.findViewById(R.id.img)
        titleView = itemView.findViewById(R.id.title)
        categoryView = itemView.findViewById(R.id.category)
    }
    
    override fun bind(card: ArticleCard) {
        
        val article = card.article
        loadImage(imageView, article.imageUrl)
        
        titleView.text = article.title
        categoryView.text = article.category
        
        // Each bind replaces the previous listener, so a recycled row opens only the article it
        // currently shows.
        itemView.setOnClickListener {
            analyticsManager.track(ExploreFeedArticleCardClickedEvent(article.id))
            openArticle(card.article.id)
        }
    }
    
    private val imageView: ImageView
    private val titleView: TextView
    private val categoryView: TextView
    
    private val analyticsManager: AnalyticsManager
    
    companion object factory {
        fun create(parent: ViewGroup, analyticsManager: AnalyticsManager): BaseCardHolder<Card2> {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.feed_card_article, parent, false)
            // The cast lets the adapter bind any Card2 to this holder. It relies on the adapter
            // sending only ArticleCard items here.
            return ArticleCardViewHolder(itemView, analyticsManager) as BaseCardHolder<Card2>
        }
    }
}
