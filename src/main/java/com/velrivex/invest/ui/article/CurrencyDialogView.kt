/*
 * A FrameLayout that inflates one layout with a coin section and a collection section and shows
 * one at a time. setCurrency fills the shared name and description, reveals the coin section and
 * binds its icon, label, price and buy button. setCollection does the same for the collection
 * section. Clicks go to the optional onViewClickedListener.
 */
package com.velrivex.invest.ui.article

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.explore.cards.RateTextView

class CurrencyDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is read inside each click lambda at click time, so it can be assigned before or after
     * binding. While it is null, clicks do nothing.
     */
    var onViewClickedListener: OnViewClickedListener? = null

    init {
        // Passing this as the root attaches the layout's children here, so later findViewById
        // calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.article_currency_dialog_view, this)
    }

    fun setCurrency(currency: Currency2){
        findViewById<TextView>(ViewIds.name).text = currency.name
        findViewById<TextView>(ViewIds.description).text = currency.description
        // Showing one section and hiding the other means that after calling both setters, only the
        // last one bound stays visible.
        findViewById<View>(ViewIds.coin_layout).visibility = View.VISIBLE
        findViewById<View>(ViewIds.collection_layout).visibility = View.GONE
        // Scoped to coin_layout because the collection section also has a child with id icon.
        val imageView = findViewById<View>(ViewIds.coin_layout).findViewById<CurrencyIconView>(R.id.icon)
        imageView.setCurrencyIcon(currency)
        // The icon and the label both report onCurrencyClicked; only the buy button reports
        // onCurrencyBuy.
        imageView.setOnClickListener {
            onViewClickedListener?.onCurrencyClicked(currency)
        }
        findViewById<View>(ViewIds.coin_layout).findViewById<TextView>(R.id.coin).also {
            it.text = currency.name
            it.setOnClickListener {
                onViewClickedListener?.onCurrencyClicked(currency)
            }
        }
        // The price is not set directly: each setCurrency call emits the currency into the view's
        // currencyProcessor.
        findViewById<View>(ViewIds.coin_layout).findViewById<RateTextView>(R.id.price)
            .also { it.currencyProcessor.onNext(currency) }
        findViewById<View>(ViewIds.coin_layout).findViewById<Button>(R.id.buy)
            .also {
                it.text = it.context.getString(R.string.design_action_buy)
                it.setOnClickListener {
                    onViewClickedListener?.onCurrencyBuy(currency)
                }
            }
    }

    fun setCollection(collection: InvestmentCollection){
        findViewById<View>(ViewIds.coin_layout).visibility = View.GONE
        findViewById<View>(ViewIds.collection_layout).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.name).text = collection.displayName
        findViewById<TextView>(ViewIds.description).text = collection.description
        val collectionView = findViewById<View>(ViewIds.collection_layout)

        // Scoped to collection_layout so it does not pick up the coin section's icon.
        val imageView = collectionView.findViewById<CurrencyIconView>(R.id.icon)
        imageView.setCollectionIcon(collection)
        imageView.setOnClickListener {
            onViewClickedListener?.onCollectionClicked(collection)
        }
        collectionView.findViewById<TextView>(R.id.collection).also {
            it.text = collection.displayName
            it.setOnClickListener {
                onViewClickedListener?.onCollectionClicked(collection)
            }
        }
        collectionView.findViewById<Button>(R.id.buy)
            .also {
                it.text = it.context.getString(R.string.design_action_buy)
                // Only the collection's buy button gets a minimum width, converted to whole pixels
                // by getDimensionPixelOffset.
                it.minWidth = it.resources
                    .getDimensionPixelOffset(R.dimen.popup_buy_button_min_width)
                it.setOnClickListener {
                    onViewClickedListener?.onCollectionBuy(collection)
                }
        }
    }

    /**
     * Separates detail clicks from buy clicks for each kind of item.
     */
    interface OnViewClickedListener{
        fun onCollectionBuy(collection: InvestmentCollection)
        fun onCurrencyBuy(currency: Currency2)
        fun onCollectionClicked(collection: InvestmentCollection)
        fun onCurrencyClicked(currency: Currency2)
    }
}
