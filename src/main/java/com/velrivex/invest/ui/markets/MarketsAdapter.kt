/*
 * Backs the markets list in a RecyclerView. Each MarketViewItem subtype maps to an integer view
 * type, and each view type maps to a layout and view holder. setItems puts a sign-in-dependent
 * note row at position 0 and then rebinds the whole list. Coin and collection taps are pushed into
 * one PublishProcessor, which is shared by the currency rows and the nested collections adapter
 * and exposed to callers as a Flowable. The showPercentChange flag is read when currency rows are
 * bound, so changing it needs a rebind of those rows.
 */
package com.velrivex.invest.ui.markets

import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrivex.invest.AndroidApplication
import com.velrivex.invest.R
import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.market.item.MarketCoinItem
import com.velrivex.invest.expandTouchArea
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.format.PercentFormatter
import com.velrivex.invest.ui.markets.collection.MarketCollectionAdapter
import com.velrivex.invest.ui.tag.TagView
import com.velrivex.invest.ui.viewholder.ItemViewHolder
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.math.BigDecimal

/**
 * changeClickListener is attached to the change label of every currency row, so one listener
 * serves all rows.
 */
class MarketsAdapter(
        private val changeClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shown as the change text when a coin's change amount is null.
         */
        private const val PRICE_ZERO = "--"

        /**
         * getItemViewType and onCreateViewHolder both switch on these values, so each one has to
         * stay distinct; the two note types continue after the four row types.
         */
        private const val NOTE_TYPE_SIGNED_IN = 4
        private const val NOTE_TYPE_SIGNED_OUT = 5
        private const val VIEW_TYPE_HEADER_1 = 0
        private const val VIEW_TYPE_HEADER_2 = 1
        private const val VIEW_TYPE_COLLECTIONS = 2
        private const val VIEW_TYPE_CURRENCY = 3
    }

    /**
     * Chooses between a percent change and a money change for currency rows. It is read only
     * inside onBindViewHolder.
     */
    private var showPercentChange = false

    fun setShowPercentChange(showPercentChange: Boolean) {
        this.showPercentChange = showPercentChange

        // Only rows from the first currency row onward are rebound, because the header,
        // collections and note rows never read the flag.
        var index = items.indexOfFirst { it is MarketViewItem.CurrencyItem }
        notifyItemRangeChanged(index, items.lastIndex)
    }

    /**
     * Checked on each setItems call to decide which note row goes first.
     */
    private val userSession = AndroidApplication.getApplication().sessionManager

    private var items: List<MarketViewItem> = emptyList()
    /**
     * Events reach only the subscribers present when a tap happens, and nothing is replayed to
     * later subscribers.
     */
    private val clickBehavior = PublishProcessor.create<MarketsItemClickEvent>()

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The else branch handles SignedOutItem, the only subtype not matched above.
        return when (item) {
            is MarketViewItem.HeaderItem -> VIEW_TYPE_HEADER_1
            is MarketViewItem.CoinsHeaderItem -> VIEW_TYPE_HEADER_2
            is MarketViewItem.CollectionsItem -> VIEW_TYPE_COLLECTIONS
            is MarketViewItem.CurrencyItem -> VIEW_TYPE_CURRENCY
            is MarketViewItem.SignedInItem ->  NOTE_TYPE_SIGNED_IN
            else ->NOTE_TYPE_SIGNED_OUT
        }
    }

    /**
     * Header, currency and collections rows are bound here. The note rows keep whatever
     * onCreateViewHolder set up.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind()
        } else if (holder is CoinsHeaderViewHolder) {
            // The coins header sets up its title and margin again on every bind, because a
            // recycled holder may have been changed since it was last bound.
            holder.bind(false)
        } else if (holder is CurrencyViewHolder) {
            // This cast holds because the holder type was chosen from the item at this same
            // position in getItemViewType.
            val item = items[position] as MarketViewItem.CurrencyItem
            holder.bind(item, changeClickListener, clickBehavior, showPercentChange)
        } else if (holder is CollectionsViewHolder) {
            holder.bind(items[position] as MarketViewItem.CollectionsItem, clickBehavior)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_HEADER_1 -> {
                // Both header view types inflate the same layout, and only the title text set in
                // bind tells them apart.
                val view = layoutInflater.inflate(R.layout.market_header_item_view, parent, false)
                HeaderViewHolder(
                        view
                )
            }
            VIEW_TYPE_HEADER_2 -> {
                val view = layoutInflater.inflate(R.layout.market_header_item_view, parent, false)
               CoinsHeaderViewHolder(
                        view
                )
            }
            VIEW_TYPE_COLLECTIONS -> {
                val view = layoutInflater.inflate(R.layout.market_collections_item, parent, false)
                CollectionsViewHolder(
                    view
                )
            }
            VIEW_TYPE_CURRENCY -> {
                val view = layoutInflater.inflate(R.layout.market_currency_item_view, parent, false)
                CurrencyViewHolder(
                        view
                )
            }
            // Note rows get their click handler once here, at creation, and onBindViewHolder binds
            // nothing for them. A tap opens a help page with an ACTION_VIEW intent.
            NOTE_TYPE_SIGNED_IN -> {
                val view =    LayoutInflater.from(parent.context)
                    .inflate(R.layout.dragonstone2, parent, false)
                val holder = ItemViewHolder(view)
                holder.itemView.setOnClickListener {
                    val l = "https://support.example/hc/en-us/articles/4401790668820"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(l))
                    holder.itemView.context.startActivity(intent)

                }
                holder
            }
            NOTE_TYPE_SIGNED_OUT  -> {
                val view =        LayoutInflater.from(parent.context)
                    .inflate(R.layout.dragonstone_signed_out2, parent, false)

                val itemViewHolder = ItemViewHolder(view)
                itemViewHolder.itemView.setOnClickListener {
                    val l = "https://support.example/hc/en-us/articles/4401790668820"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(l))
                    itemViewHolder.itemView.context.startActivity(intent)

                }
                itemViewHolder

            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(newList: List<MarketViewItem>) {
        // The input is copied into a new list, so the caller's list never gains the note row.
        val list = newList.toMutableList()
        // The first row is a note that depends on the sign-in state
        if (userSession.isFullySignedIn2()) {
            // Example: an input of [HeaderItem, CoinsHeaderItem, two CurrencyItems] becomes five
            // rows, with the note at index 0 and every other row shifted down by one.
            list.add(0,MarketViewItem.SignedInItem)
        }else {
            list.add(0,MarketViewItem.SignedOutItem)
        }
        items = list.toList()
        // Each setItems call rebinds every row, because no per-item diff is computed.
        notifyDataSetChanged()
    }

    fun getClickBehavior(): Flowable<MarketsItemClickEvent> {
        // If a subscriber falls behind, only the most recent tap is kept and earlier undelivered
        // ones are dropped.
        return clickBehavior.onBackpressureLatest()
    }


    /**
     * Taps that the screen handles itself, carrying the tapped coin's currency or the tapped
     * collection.
     */
    sealed class MarketsItemClickEvent {
        data class CoinClicked(
                val currency: Currency2
        ) : MarketsItemClickEvent()

        data class CollectionClicked(
                val collection: InvestmentCollection
        ) : MarketsItemClickEvent()
    }

    /**
     * Rows the list can show. Object subtypes are single instances, so every header or note row
     * refers to the same object.
     */
    sealed class MarketViewItem {
        object HeaderItem : MarketViewItem()

        object CoinsHeaderItem : MarketViewItem()

        data class CollectionsItem(
                val collections: List<InvestmentCollection>
        ) : MarketViewItem()

        data class CurrencyItem(
                val marketItem: MarketCoinItem,
                val clickIntent: android.content.Intent
        ) : MarketViewItem()


        object SignedInItem  : MarketViewItem()
        object SignedOutItem  : MarketViewItem()
    }


    class HeaderViewHolder(
            itemView: android.view.View
    ) : RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<android.widget.TextView>(R.id.title)

        /**
         * Always shows the collections title.
         */
        fun bind() {
            titleView.text = itemView.context.getString(R.string.collections)
        }
    }

    class CoinsHeaderViewHolder(
        itemView: android.view.View
    ) : RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<android.widget.TextView>(R.id.title)

        /**
         * Sets the coins title and removes the top margin. The layout params are written back with
         * setLayoutParams so that the view is laid out again.
         */
        fun bind(showPercentChange: Boolean) {
            titleView.setText(itemView.context.getString(R.string.markets_coins_header))

            val layoutParams = itemView.layoutParams as android.view.ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
            itemView.setLayoutParams(layoutParams)

        }

    }

    class CollectionsViewHolder(
            itemView: android.view.View
    ) : RecyclerView.ViewHolder(itemView) {

        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler)

        /**
         * Each holder keeps one nested adapter and reuses it across binds, so a recycled row only
         * swaps that adapter's data.
         */
        private val coinsAdapter = MarketCollectionAdapter()

        init {
            // The nested list scrolls horizontally, left to right.
            recyclerView.setLayoutManager(LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false))
            recyclerView.setAdapter(coinsAdapter)

        }

        /**
         * Passes the shared processor down, so taps on collections reach the same stream as taps
         * on coins.
         */
        fun bind(item: MarketViewItem.CollectionsItem, clickBehavior: PublishProcessor<MarketsItemClickEvent>) = coinsAdapter.setItems(item.collections, clickBehavior)



    }

    class CurrencyViewHolder(
            itemView: android.view.View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The not-null assertions make holder creation fail at once if the inflated layout lacks
         * one of these ids.
         */
        private val tagView = itemView.findViewById<TagView>(R.id.new_tag)!!
        private val nameView = itemView.findViewById<android.widget.TextView>(R.id.currency_name)!!
        private val priceView = itemView.findViewById<android.widget.TextView>(R.id.currency_price)!!
        private val iconView = itemView.findViewById<com.velrivex.invest.ui.CurrencyIconView>(R.id.currency_icon)!!
        private val changeView = itemView.findViewById<android.widget.TextView>(R.id.currency_change)!!
        private val wrapperView = itemView.findViewById<android.view.View>(R.id.wrapper)!!

        fun bind(
                marketViewItem: MarketsAdapter.MarketViewItem.CurrencyItem,
                changeClickListener: View.OnClickListener,
                clickBehavior: PublishProcessor<MarketsItemClickEvent>,
                showPercentChange: Boolean
        ) {
            nameView.setText(marketViewItem.marketItem.currency.name)
            priceView.setText(MoneyFormatter.formatMoney(
                    marketViewItem.marketItem.rate.price,
                    marketViewItem.marketItem.equivalentCurrency
            ))

            iconView.setCurrencyIcon(marketViewItem.marketItem.currency)

            // In percent mode the text comes from percentChange, but the sign and color below
            // still come from the money change amount.
            val changeText = if (showPercentChange)
                PercentFormatter.formatPercent(marketViewItem.marketItem.percentChange)
            else
                MoneyFormatter.formatMoney(
                        marketViewItem.marketItem.change,
                        marketViewItem.marketItem.equivalentCurrency
                )

            val changeData = formatChange(changeText, marketViewItem.marketItem.change?.amount)
            changeView.setText(changeData.first)
                changeView.setTextColor(ContextCompat.getColor(changeView.context, changeData.second))
            changeView.setOnClickListener(changeClickListener)
            changeView.expandTouchArea(wrapperView, changeView.resources.getDimensionPixelSize(R.dimen.padding_16))

            // A tap anywhere on the wrapper emits CoinClicked for this row's currency, while taps
            // on the change label go to changeClickListener.
            wrapperView.setOnClickListener { clickBehavior.onNext(MarketsItemClickEvent.CoinClicked(marketViewItem.marketItem.currency)) }
            tagView.setTag(marketViewItem.marketItem.currency)

        }

        /**
         * Returns the display text and a color resource id. If value is null, the text is "--" in
         * dark gray; if value is zero, the text is left as it is and shown in dark gray. A
         * positive value keeps the text and uses green; for example, 2.5 leaves changeText as it
         * is. A negative value adds a leading "-" to changeText and uses red, so a changeText of
         * "X" becomes "-X".
         */
        private fun formatChange(
                changeText: String,
                value: BigDecimal?
        ): Pair<String, Int> {
            return if (value == null) {
                PRICE_ZERO to R.color.design_charcoal_gray_dark
            } else if (PortfolioUtils.isZero(value)) {
                changeText to R.color.design_charcoal_gray_dark
            } else if (value > BigDecimal.ZERO) {
                changeText to R.color.design_green
            } else {
                "-$changeText" to R.color.design_red
            }
        }

    }




}
