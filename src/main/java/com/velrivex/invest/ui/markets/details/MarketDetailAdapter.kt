/*
 * Builds the currency detail list from a small ordered set of section codes, each code serving
 * both as the view type and as the choice of card view to create.
 */
package com.velrivex.invest.ui.markets.details

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.markets.details.about.OverviewView
import com.velrivex.invest.ui.markets.details.assets.AssetsView
import com.velrivex.invest.ui.markets.details.summary.HistoricalChartView
import com.velrivex.invest.ui.portfolio.cards.TransactionCardView
import com.velrivex.invest.ui.portfolio.cards.UpcomingTransactionCardView
import com.velrivex.invest.ui.viewholder.ItemViewHolder

class MarketDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val sections = mutableListOf<Int>()

    fun updateSections(
        currency: Currency2,
        showTransactions: Boolean?,
        showUpcomingTransactions: Boolean?
    ) {
        // The order is fixed as 0, 1, 4, 2, 3, and only 0 is always present; null flags count as
        // false. For example, a crypto currency with transactions, no upcoming ones and a
        // non-blank description gives [0, 1, 2, 3]. A non-crypto, non-USDC currency with both
        // flags true gives [0, 4, 2].
        sections.clear()
        sections.add(0)
        if (currency.isCrypto) {
            sections.add(1)
        }
        if (showUpcomingTransactions == true) {
            sections.add(4)
        }
        if (showTransactions == true) {
            sections.add(2)
        }
        if ((currency.isCrypto || currency.isUsdc) && !currency.description.isBlank()) {
            sections.add(3)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> ItemViewHolder(AssetsView(parent.context))
            1 -> ItemViewHolder(HistoricalChartView(parent.context))
            2 -> ItemViewHolder(TransactionCardView(parent.context, addExtraSideMargin = true))
            3 -> ItemViewHolder(OverviewView(parent.context))
            4 -> ItemViewHolder(UpcomingTransactionCardView(parent.context, addExtraSideMargin = true))
            else -> error("Unknown viewType: $viewType")
        }

    override fun getItemViewType(position: Int) = sections[position]

    override fun getItemCount(): Int = sections.size

    /**
     * Nothing is bound per position; each section view is built from a context only.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //no-op
    }
}
