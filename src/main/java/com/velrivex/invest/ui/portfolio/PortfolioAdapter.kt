/*
 * RecyclerView adapter for the portfolio screen whose list holds only card type codes. applyUpdate
 * rebuilds that list from an UpdatePortfolioCards and the session state, getItemViewType returns
 * the code at each position, and onCreateViewHolder builds a card view for that code. The adapter
 * passes nothing to those views beyond their constructor arguments: the wallet card gets the
 * listener, and the allocations and complete-profile cards get the analytics manager.
 */
package com.velrivex.invest.ui.portfolio

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.allocations.AllocationsView
import com.velrivex.invest.ui.portfolio.cards.TransactionCardView
import com.velrivex.invest.ui.portfolio.cards.UpcomingTransactionCardView
import com.velrivex.invest.ui.portfolio.injection.CompleteProfileView
import com.velrivex.invest.ui.portfolio.summary.WalletView
import com.velrivex.invest.ui.viewholder.ItemViewHolder

class PortfolioAdapter(
    private val sessionManager: SessionController,
    private val analyticsManager: AnalyticsManager,
    private val onWalletActionButtonClickedListener: WalletView.SendListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each constant is both the value stored in items and the viewType handed back to
     * onCreateViewHolder, so the values must stay distinct and each needs a branch there.
     */
    companion object {
        private const val TYPE_ALLOCATIONS = 0
        private const val TYPE_TRANSACTIONS = 1
        private const val TYPE_UPCOMING_TRANSACTIONS = 2
        private const val TYPE_WALLET = 3
        private const val TYPE_COMPLETE_PROFILE = 4
        private const val TYPE_DRAGONSTONE = 5
    }

    /**
     * One entry per row in display order, and applyUpdate adds each code at most once.
     */
    private val items = ArrayList<Int>()

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        // Any code without a branch throws IllegalStateException through error.
        return when (viewType) {
            TYPE_ALLOCATIONS -> ItemViewHolder(AllocationsView(parent.context, analyticsManager = analyticsManager))
            TYPE_TRANSACTIONS -> ItemViewHolder(TransactionCardView(parent.context))
            TYPE_UPCOMING_TRANSACTIONS -> ItemViewHolder(UpcomingTransactionCardView(parent.context))
            TYPE_WALLET -> ItemViewHolder(WalletView(parent.context, listener = onWalletActionButtonClickedListener))
            TYPE_COMPLETE_PROFILE -> ItemViewHolder(CompleteProfileView(parent.context, analyticsManager = analyticsManager))
            // Inflated with the parent for layout params but not attached, so RecyclerView can add
            // it itself; a tap anywhere on the row opens a fixed support page through an
            // ACTION_VIEW intent.
            TYPE_DRAGONSTONE -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dragonstone, parent, false)).apply {
                itemView.setOnClickListener {
                    itemView.context.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://support.example/hc/en-us/articles/4401790668820")
                            )
                    )
                }
            }
            else -> error("Unknown viewType: $viewType")
        }
    }

    /**
     * The view type equals the card code, so RecyclerView reuses holders only between rows of the
     * same card.
     */
    override fun getItemViewType(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) = Unit

    /**
     * Wallet and complete-profile are plain Boolean, while the other three are nullable, which is
     * why only those three are checked with == true.
     */
    data class UpdatePortfolioCards(
        val showWalletCard: Boolean,
        val showPortfolioCard: Boolean?,
        val showTransactions: Boolean?,
        val showUpcomingTransactions: Boolean?,
        val showCompleteProfile: Boolean
    )

    /**
     * Rebuilds the whole list each time. The order is dragonstone (only when fully signed in),
     * wallet, complete profile, allocations, upcoming transactions, transactions. A null flag
     * hides its card just like false does. For example, showWalletCard = true,
     * showPortfolioCard = null, showTransactions = true and the others off gives wallet then
     * transactions.
     */
    fun applyUpdate(update: UpdatePortfolioCards) {
        /**
         * Clearing first means any card absent from the new update disappears rather than being
         * kept from the last one.
         */
        items.clear()

        /**
         * Read from the session at update time, so a sign-in change shows up only on the next
         * applyUpdate call.
         */
        if (sessionManager.isFullySignedIn2()) {
            items.add(TYPE_DRAGONSTONE)
        }

        if (update.showWalletCard) {
            items.add(TYPE_WALLET)
        }
        if (update.showCompleteProfile) {
            items.add(TYPE_COMPLETE_PROFILE)
        }
        if (update.showPortfolioCard == true) {
            items.add(TYPE_ALLOCATIONS)
        }
        if (update.showUpcomingTransactions == true) {
            items.add(TYPE_UPCOMING_TRANSACTIONS)
        }
        if (update.showTransactions == true) {
            items.add(TYPE_TRANSACTIONS)
        }

        /**
         * The list may change anywhere, so the whole data set is refreshed, without per-item
         * animations.
         */
        notifyDataSetChanged()
    }
}
