/*
 * Binds a featured feed card by setting its category and title, then filling a vertical container
 * with inflated rows. It adds one row per coin or, when there are no coins, one row per collection
 * that has collection data. Every buy button pushes its CTA link into the shared PublishProcessor
 * supplied by the caller. Coin buttons first set analyticsManager.selectedBank. Collection buttons
 * first track a click event, and tapping a collection row opens the collection interstitial when
 * the collection has an id.
 */
package com.velrivex.invest.ui.explore.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreFeedCtaClickedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.FeaturedCard
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.tag.TagView

class FeaturedCardHolder(
        view: View,
        private val analyticsManager: AnalyticsManager,
        private val navigationClickedProcessor: io.reactivex.processors.PublishProcessor<String>) : BaseCardHolder<FeaturedCard>(view) {

    companion object {
        /**
         * The unchecked cast lets an adapter keep holders of mixed card types together. Because of
         * it, only FeaturedCard instances may be passed to this holder's bind.
         */
        fun create(
                parent: ViewGroup,
                analyticsManager: AnalyticsManager,
                navigationClickedProcessor: io.reactivex.processors.PublishProcessor<String>): BaseCardHolder<Card2> =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.feed_card_featured, parent, false)
                        .run { FeaturedCardHolder(this, analyticsManager, navigationClickedProcessor) as BaseCardHolder<Card2> }
    }

    /**
     * These views are looked up once, when the holder is built, and reused on every bind.
     */
    private val categoryView = itemView.findViewById<TextView>(R.id.category)
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val containerList = itemView.findViewById<LinearLayout>(R.id.container_list)

    override fun bind(card: FeaturedCard) {
        categoryView.text = card.category
        titleView.text = card.title

        // Recycled holders still carry rows from an earlier card, so the container is emptied
        // before new rows are added.
        containerList.removeAllViews()
        val coinCards = card.coins
        // Coins take precedence. For example, a card with 2 coins and 3 collections shows only the
        // 2 coin rows.
        if (coinCards != null && coinCards.isNotEmpty()) {
            coinCards.forEach { coin ->
                LayoutInflater.from(itemView.context)
                    .inflate(R.layout.feed_coin_row, null, false)
                    .run {
                        val currency = coin.currency

                        if (currency != null) {
                            // Icon and price are only set when the currency data is present
                            findViewById<CurrencyIconView>(R.id.icon).setCurrencyIcon(currency)
                            // The price view receives its currency through its processor rather
                            // than through a setter.
                            findViewById<RateTextView>(R.id.price).currencyProcessor.onNext(currency)
                        }

                        // The name is assigned even when the currency is null, which leaves the
                        // text empty.
                        findViewById<TextView>(R.id.coin).text = currency?.name
                        findViewById<Button>(R.id.buy).setText(coin.cta.buttonText)
                        findViewById<Button>(R.id.buy).setOnClickListener {
                            // selectedBank is assigned before the link is emitted, so it is
                            // already set when subscribers receive the link.
                            analyticsManager.selectedBank = NavigationTarget.EXPLORE_FEED
                            navigationClickedProcessor.onNext(coin.cta.buttonLink)
                        }

                        containerList.addView(this)
                    }
            }
        } else {
            val collectionCards = card.collections
            // The comparison with true treats a null list the same as an empty one.
            if (collectionCards?.isNotEmpty() == true) {
                collectionCards.forEach {
                    val collection = it.collection
                    // Entries without collection data produce no row.
                    if (collection != null) {
                        LayoutInflater.from(itemView.context)
                            .inflate(R.layout.feed_featured_card_collection_row, null, false)
                            .run {
                                findViewById<CurrencyIconView>(R.id.icon).setCollectionIcon(collection)
                                findViewById<TextView>(R.id.collection).text = collection.displayName
                                findViewById<Button>(R.id.buy).setText(it.cta.buttonText)
                                // The new tag is always hidden on rows in this card.
                                findViewById<TagView>(R.id.new_tag).visibility = View.GONE

                                // The cta is captured here because inside the click lambda, it
                                // refers to the clicked view rather than to the collection entry.
                                val cta = it.cta
                                findViewById<Button>(R.id.buy).setOnClickListener {
                                    analyticsManager.track(ExploreFeedCtaClickedEvent(cta.buttonText, cta.buttonLink))
                                    navigationClickedProcessor.onNext(cta.buttonLink)
                                }

                                // A row is made tappable only when its collection has an id.
                                // Otherwise only the buy button responds.
                                collection.collectionId?.let { collectionId ->
                                    setOnClickListener {
                                        val intent = CollectionInterstitialActivity.createIntent(
                                            it.context,
                                            collectionId,
                                            fromBuyCollection = false
                                        )
                                        it.context.startActivity(intent)
                                    }
                                }

                                containerList.addView(this)
                            }
                    }
                }
            }
        }
    }
}
