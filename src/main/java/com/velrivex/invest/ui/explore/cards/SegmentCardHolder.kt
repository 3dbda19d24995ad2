/*
 * Fills an explore-feed card view from a SegmentCard: a header image with category and title, a
 * list of article rows, an optional collapsible list of coin rows with buy buttons, and an
 * optional collection row with its own call-to-action. Views are looked up once when the holder is
 * built, and each bind rebuilds the generated rows after clearing the old ones. Clicks are
 * reported through analyticsManager, and link clicks are pushed as strings into
 * navigationClickedProcessor, so its subscriber does the navigating. The companion factory
 * inflates the layout and returns the holder typed for the general Card2 feed.
 */
package com.velrivex.invest.ui.explore.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreFeedCtaClickedEvent
import com.velrivex.invest.domain.analytics.ExploreFeedSegmentCardArticleClickedEvent
import com.velrivex.invest.domain.analytics.ExploreFeedSegmentCardShowHideClickedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.SegmentCard
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.tag.TagView
import io.reactivex.processors.PublishProcessor

class SegmentCardHolder(view: View,
                        private val analyticsManager: AnalyticsManager,
                        private val navigationClickedProcessor: PublishProcessor<String>) : BaseCardHolder<SegmentCard>(view) {

    private val header = itemView.findViewById<View>(R.id.header)
    private val image: ImageView = itemView.findViewById(R.id.img)
    private val category: TextView = itemView.findViewById(R.id.category)
    private val segment: TextView = itemView.findViewById(R.id.segment)
    private val articles: LinearLayout = itemView.findViewById(R.id.articles)

    private val containerCoins: LinearLayout = itemView.findViewById(R.id.container_coins)
    private val coins: LinearLayout = itemView.findViewById(R.id.coins)
    private val coinAction: TextView = itemView.findViewById(R.id.coins_action)
    private val coinDelimiter = itemView.findViewById<View>(R.id.delimiter_coins)


    private val containerCollection: LinearLayout = itemView.findViewById(R.id.container_collection)
    private val newTag: TagView = itemView.findViewById(R.id.new_tag)
    private val collectionName: TextView = itemView.findViewById(R.id.collection)

    private val buyButton: TextView = itemView.findViewById(R.id.buy)

    private val icon: CurrencyIconView = itemView.findViewById(R.id.icon)

    override fun bind(value: SegmentCard) {
        loadImage(image, value.imageUrl)

        category.text = value.category
        segment.text = value.title

        val article = value.articles.firstOrNull()
        article?.let {
            // Only the first article backs the header; with no articles the listener is set to
            // null so one from an earlier bind does not remain.
            header.setOnClickListener { _ ->
                analyticsManager.track(ExploreFeedSegmentCardArticleClickedEvent(it.id))
                openArticle(it.id)
            }
        } ?: header.setOnClickListener(null)

        // Cleared first so binding again does not append a second copy of the article rows.
        articles.removeAllViews()
        value.articles.forEachIndexed { index, it ->
            val v = LayoutInflater.from(itemView.context).inflate(R.layout.feed_segment_article, null, true)
            v.findViewById<TextView>(R.id.part).text = itemView.context.getString(R.string.feed_part_n, it.navigation?.part.toString())
            v.findViewById<TextView>(R.id.title).text = it.title
            v.findViewById<TextView>(R.id.summary).text = it.summary
            // Every row but the last shows its divider; with 3 articles, lastIndex is 2, so rows 0
            // and 1 show it and row 2 hides it.
            v.findViewById<View>(R.id.delimiter).visibility = if (index < value.articles.lastIndex) View.VISIBLE else View.INVISIBLE
            v.setOnClickListener { _ ->
                analyticsManager.track(ExploreFeedSegmentCardArticleClickedEvent(it.id))
                openArticle(it.id)
            }
            articles.addView(v)
        }

        if (value.coins.isNullOrEmpty()) {
            hide(containerCoins)
        } else {
            show(containerCoins)
            coins.removeAllViews()
            // The coin list starts collapsed on every bind and only the show/hide action below can
            // reveal it.
            hide(coins)
            value.coins!!.forEach { coin ->
                val v = LayoutInflater.from(itemView.context).inflate(R.layout.feed_coin_row, null, false)
                // With no currency, the icon and price are left unset and the name text becomes
                // null.
                coin.currency?.run {
                    val icon = v.findViewById<CurrencyIconView>(R.id.icon)
                    icon.setCurrencyIcon(this)
                    v.findViewById<RateTextView>(R.id.price).currencyProcessor.onNext(this)
                }
                v.findViewById<TextView>(R.id.coin).text = coin.currency?.name
                v.findViewById<Button>(R.id.buy).apply {
                    text = coin.cta.buttonText
                    setOnClickListener {
                        // The coin buy button records EXPLORE_FEED as the selected bank before
                        // emitting the link; it tracks no click event, unlike the collection
                        // button.
                        analyticsManager.selectedBank = NavigationTarget.EXPLORE_FEED
                        navigationClickedProcessor.onNext(coin.cta.buttonLink)
                    }
                }
                coins.addView(v)
            }

            // The toggle appears only when both the show and hide texts are non-blank; otherwise
            // coinAction is hidden and the coin rows stay collapsed.
            if (value.hideButtonText.isNullOrBlank() == false) {
                if (value.showButtonText.isNullOrBlank() == false) {
                    show(coinAction)
                    hide(coinDelimiter)
                    coinAction.text = value.showButtonText
                    // Expands or collapses the coin list
                    coinAction.setOnClickListener {
                        // The coin list's own visibility is the toggle state, so no separate flag
                        // has to be kept in step with it.
                        if (coins.visibility != View.VISIBLE) {
                            analyticsManager.track(ExploreFeedSegmentCardShowHideClickedEvent(true))
                            coinAction.text = value.hideButtonText
                            show(coinDelimiter)
                            show(coins)
                        } else {
                            analyticsManager.track(ExploreFeedSegmentCardShowHideClickedEvent(false))
                            coinAction.text = value.showButtonText
                            hide(coinDelimiter)
                            hide(coins)
                        }
                    }
                } else {
                    hide(coinAction)
                }
            } else {
                hide(coinAction)
            }
        }

        // The collection row appears only when collectionInfo and its collection are both
        // non-null, which is what makes the two !! below hold.
        if (value.collectionInfo?.collection == null) {
            hide(containerCollection)
        } else {
            show(containerCollection)
            val collectionInfo = value.collectionInfo!!
            val collection = collectionInfo.collection!!
            icon.setCollectionIcon(collection)
            newTag.setTag(collection)
            collectionName.text = collection.displayName
            buyButton.apply {
                text = collectionInfo.cta.buttonText
                setOnClickListener {
                    // The click is tracked with the button text and link before the link is
                    // emitted for navigation.
                    analyticsManager.track(ExploreFeedCtaClickedEvent(collectionInfo.cta.buttonText, collectionInfo.cta.buttonLink))
                    navigationClickedProcessor.onNext(collectionInfo.cta.buttonLink)
                }
            }
        }
    }

    companion object Factory {
        /**
         * The cast is unchecked but succeeds at runtime because of type erasure; it lets this
         * holder be returned where holders for any Card2 are expected.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(parent: ViewGroup, analyticsManager: AnalyticsManager, navigationClickedProcessor: PublishProcessor<String>): BaseCardHolder<Card2> =
                SegmentCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_card_segment, parent, false),
                        analyticsManager,
                        navigationClickedProcessor) as BaseCardHolder<Card2>
    }

}
