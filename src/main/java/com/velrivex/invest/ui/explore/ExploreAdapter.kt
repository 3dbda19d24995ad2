/*
 * Turns a nullable list of feed cards into RecyclerView rows. Each card's runtime subtype is
 * mapped to one of five view-type numbers, a matching holder is built from that number, and the
 * card at the row's position is bound to it. onCreateViewHolder only receives the number, so
 * getItemViewType and createCardHolder must agree on it. Article, segment, collection and featured
 * holders share the analytics manager, and segment, collection and featured holders also share the
 * navigation processor.
 */
package com.velrivex.invest.ui.explore

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.feed.ArticleCard
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.CollectionCard
import com.velrivex.invest.domain.feed.DefaultCard
import com.velrivex.invest.domain.feed.FeaturedCard
import com.velrivex.invest.domain.feed.SegmentCard
import com.velrivex.invest.ui.explore.cards.ArticleCardViewHolder
import com.velrivex.invest.ui.explore.cards.BaseCardHolder
import com.velrivex.invest.ui.explore.cards.CollectionCardViewHolder
import com.velrivex.invest.ui.explore.cards.EmptyCardViewHolder
import com.velrivex.invest.ui.explore.cards.FeaturedCardHolder
import com.velrivex.invest.ui.explore.cards.SegmentCardHolder
import io.reactivex.processors.PublishProcessor
import java.security.InvalidKeyException

class ExploreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    constructor(navigationClickedProcessor: PublishProcessor<String>, analyticsManager: AnalyticsManager) : super() {
        this.navigationClickedProcessor = navigationClickedProcessor
        this.analyticsManager = analyticsManager
    }
    
    /**
     * Starts as an empty list. Null is allowed and counts as zero items.
     */
    private var items: List<Card2?>? = listOf()
    private val navigationClickedProcessor: PublishProcessor<String>
    private val analyticsManager: AnalyticsManager
    
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
    
    /**
     * Swaps the list by reference with no diffing, so every visible row is rebound.
     */
    fun setItems(items: List<Card2?>?) {
        this.items = items
        notifyDataSetChanged()
    }
    
    override fun getItemViewType(position: Int): Int {
        // A null list, a null card or an out-of-range position all throw here. For example,
        // position 3 in a three-item list makes getOrNull return null.
        val card = items?.getOrNull(position) ?: throw InvalidKeyException("Wrong position")
        when (card) {
            is ArticleCard -> return VIEW_TYPE_ARTICLE
            is CollectionCard -> return VIEW_TYPE_COLLECTION
            is SegmentCard -> return VIEW_TYPE_SEGMENT
            is DefaultCard -> return VIEW_TYPE_DEFAULT
            is FeaturedCard -> return VIEW_TYPE_FEATURED
        }
        // Reached only by a Card2 subtype that none of the branches above matches.
        throw InvalidKeyException("Unknown type: ${items?.getOrNull(position)}")
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCardHolder(parent, viewType)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because createCardHolder returns a BaseCardHolder<Card2> for
        // every view type it accepts.
        bindCard(holder as BaseCardHolder<Card2>, position)
    }
    
    fun createCardHolder(parent: ViewGroup, viewType: Int): BaseCardHolder<Card2> {
        when (viewType) {
            VIEW_TYPE_ARTICLE -> return ArticleCardViewHolder.factory.create(parent, analyticsManager)
            VIEW_TYPE_DEFAULT -> return EmptyCardViewHolder.factory.create(parent)
            VIEW_TYPE_SEGMENT -> return SegmentCardHolder.Factory.create(parent, analyticsManager, navigationClickedProcessor)
            VIEW_TYPE_COLLECTION -> return CollectionCardViewHolder.factory.create(parent, analyticsManager, navigationClickedProcessor)
            VIEW_TYPE_FEATURED -> return FeaturedCardHolder.create(parent, analyticsManager, navigationClickedProcessor)
            else -> throw InvalidKeyException("Unknown viewtype: $viewType")
        }
    }
    
    fun bindCard(holder: BaseCardHolder<Card2>, position: Int) {
        // A null list or a null card skips bind, and the holder keeps its previous content. A
        // position past the end still throws from get.
        holder.bind(items?.get(position) ?: return)
    }
    
    companion object {
        /**
         * These numbers are only keys shared by getItemViewType and createCardHolder, so each card
         * subtype must map to the same number in both.
         */
        private const val VIEW_TYPE_ARTICLE = 0
        private const val VIEW_TYPE_COLLECTION = 1
        private const val VIEW_TYPE_SEGMENT = 2
        private const val VIEW_TYPE_DEFAULT = 3
        private const val VIEW_TYPE_FEATURED = 4
    }
}
