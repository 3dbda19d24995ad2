/*
 * Renders a collection card: icon, tag, title and description, a call-to-action button, and one
 * freshly inflated row per allocation showing the currency name, a percent label and a progress
 * bar. The constructor finds the views once, and bind rewrites all of them, so a recycled holder
 * shows only the latest card. A button click reports the CTA to analytics and then pushes its link
 * into the navigation processor that the adapter shares among its holders.
 */
package com.velrivex.invest.ui.explore.cards

import android.content.res.ColorStateList
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreFeedCtaClickedEvent
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.CollectionCard
import com.velrivex.invest.format.PercentFormatter
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.tag.TagView
import io.reactivex.processors.PublishProcessor
import java.math.BigDecimal

class CollectionCardViewHolder : BaseCardHolder<CollectionCard> {
    
    constructor(itemview: View, analyticsManager: AnalyticsManager,
                navigationClickedProcessor: PublishProcessor<String>) : super(itemview) {
        this.analyticsManager = analyticsManager
        this.navigationClickedProcessor = navigationClickedProcessor
        
        iconView = itemView.findViewById(R.id.icon)
        tagView = itemView.findViewById(R.id.tag_view)
        titleView = itemView.findViewById(R.id.title)
        descriptionView = itemView.findViewById(R.id.description)
        ctaButton = itemView.findViewById(R.id.cta)
        allocationsContainer = itemView.findViewById(R.id.allocations)
    }
    
    override fun bind(card: CollectionCard) {
        
        // The !! throws NullPointerException when the card has no collection.
        val collection = card.collectionInfo.collection!!
        
        iconView.setCollectionIcon(collection)
        tagView.setTag(collection)
        titleView.text = collection.displayName
        descriptionView.text = collection.description
        
        val cta = card.collectionInfo.cta
        ctaButton.text = cta.buttonText
        // This replaces any earlier listener. Tracking happens before the link is emitted, so the
        // event is recorded even if a subscriber reacts at once.
        ctaButton.setOnClickListener {
            analyticsManager.track(ExploreFeedCtaClickedEvent(cta.buttonText, cta.buttonLink))
            navigationClickedProcessor.onNext(cta.buttonLink)
        }
        
        // Clearing first stops rows from piling up when a recycled holder is bound to another
        // card.
        allocationsContainer.removeAllViews()
        
        // The collection's allocations are the ones CombineFunction gave their currencies.
        collection.allocations.forEach { allocation ->
            
            val allocationView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.collection_interstitial_currency_item, null, false)
            
            // A null currency sets null text, which leaves the name blank.
            allocationView.findViewById<TextView>(R.id.currency_text).apply {
                text = allocation.currency?.name
                typeface = ResourcesCompat.getFont(context, R.font.design_font_semibold)
            }
            allocationView.findViewById<TextView>(R.id.amount_text).apply {
                text = PercentFormatter.formatPercent(
                        BigDecimal(allocation.percent))
            }
            allocationView.findViewById<ProgressBar>(R.id.progress).apply {
                // The value is scaled by 100 and truncated toward zero, so a percent of 0.255
                // gives 25.
                progress = (allocation.percent.toDouble() * 100).toInt()
                allocation.currency?.let {
                    // With no currency, the bar keeps the layout's default tint, because each row
                    // is inflated fresh on every bind.
                    progressTintList = ColorStateList.valueOf(it.colorReal)
                }
            }
            
            allocationsContainer.addView(allocationView)
        }
    }
    
    private val iconView: CurrencyIconView
    private val tagView: TagView
    private val titleView: TextView
    private val descriptionView: TextView
    private val allocationsContainer: LinearLayout
    private val ctaButton: Button
    
    private val analyticsManager: AnalyticsManager
    private val navigationClickedProcessor: PublishProcessor<String>
    
    companion object factory {
        fun create(
                parent: ViewGroup, analyticsManager: AnalyticsManager,
                navigationClickedProcessor: PublishProcessor<String>
        ): BaseCardHolder<Card2> {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.feed_card_collection, parent, false)
            // The cast lets the adapter pass any Card2 here. It relies on only CollectionCard
            // items reaching this holder.
            return CollectionCardViewHolder(itemView, analyticsManager, navigationClickedProcessor) as BaseCardHolder<Card2>
        }
    }
}
