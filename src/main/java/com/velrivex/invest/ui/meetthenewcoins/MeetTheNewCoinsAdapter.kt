/*
 * Binds a list of currencies into rows that show an icon, a name, a price and a tag, and forwards
 * row clicks to an optional listener. Assigning coins replaces the whole list and redraws every
 * row.
 */
package com.velrivex.invest.ui.meetthenewcoins

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.explore.cards.RateTextView
import com.velrivex.invest.ui.tag.TagView

internal class MeetTheNewCoinsAdapter(private val context: Context) : RecyclerView.Adapter<MeetTheNewCoinsAdapter.CoinViewHolder>() {

    internal var coins: List<Currency2> = emptyList()
        set(value) {
            field = value
            // Redraws all rows at once, with no per-item diff or change animation.
            notifyDataSetChanged()
        }

    /**
     * When null, row clicks do nothing; each click reads it anew, so it can be set or changed
     * after rows are bound.
     */
    internal var listener: OnCoinClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CoinViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.meet_the_new_coins_item, parent, false))

    /**
     * position stays within coins because getItemCount returns its size.
     */
    override fun onBindViewHolder(holder: CoinViewHolder, position: Int) = holder.bind(coins[position])

    override fun getItemCount() = coins.size

    internal inner class CoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(currency: Currency2) {
            itemView.findViewById<CurrencyIconView>(ViewIds.currency_icon).setCurrencyIcon(currency)
            itemView.findViewById<TextView>(ViewIds.currency_name).text = currency.name
            // Each bind pushes the currency into the price view's processor, including when a
            // recycled row is rebound to another coin.
            itemView.findViewById<RateTextView>(ViewIds.price).currencyProcessor.onNext(currency)
            itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener { listener?.onCoinClicked(currency) }
            itemView.findViewById<TagView>(ViewIds.new_tag).setTag(currency)
        }
    }

    internal interface OnCoinClickListener {
        fun onCoinClicked(currency: Currency2)
    }
}
