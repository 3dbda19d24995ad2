/*
 * Shows funding sources in a RecyclerView, binding bank accounts and balance items to two view
 * holder types that share one item layout. setItems replaces the whole list, getItemViewType
 * assigns each item a type, and onBindViewHolder binds it with the holder that onCreateViewHolder
 * built for that type. Tapping a row pushes the chosen source into the processor passed in, which
 * the owning view exposes to listeners.
 */
package com.velrivex.invest.ui.recurring

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.ui.CurrencyIconView
import io.reactivex.processors.BehaviorProcessor

class FundingSourceSelectorAdapter(
        val selectedAccountProcessor: BehaviorProcessor<FundingSource>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds bank accounts and balance items, and any item that is not a BankAccount is cast to
     * BalanceItem when bound.
     */
    private var items: List<Any> = emptyList()

    data class BalanceItem(val balance: Balance, val fiatCurrency: Currency2)

    /**
     * Swaps the whole list and redraws every row.
     */
    fun setItems(value: List<Any>) {
        this.items = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 marks a BankAccount row and 1 marks every other item, and onCreateViewHolder keys on
     * the same numbers.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is BankAccount -> 0
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.funding_source_selector_item, parent, false
        )

        return when (viewType) {
            0 -> BankAccountViewHolder(view)
            else -> BalanceItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BankAccountViewHolder -> holder.bind(items[position] as BankAccount)
            is BalanceItemViewHolder -> holder.bind(items[position] as BalanceItem)
        }
    }

    inner class BankAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(account: BankAccount) {
            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = account.displayName()

            val summary = itemView.findViewById<TextView>(R.id.summary)
            summary.text = account.depositAvailability

            val icon = itemView.findViewById<ImageView>(R.id.icon)
            icon.visibility = View.VISIBLE

            // The shared layout holds both icon views, so each holder shows its own icon and hides
            // the other.
            itemView.findViewById<CurrencyIconView>(R.id.currency_icon).visibility =
                    View.GONE

            // Each tap emits this account, and the processor keeps it as the latest selection.
            itemView.setOnClickListener { selectedAccountProcessor.onNext(account) }
        }
    }

    inner class BalanceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: BalanceItem) {
            val name = itemView.findViewById<TextView>(R.id.name)
            val balance = item.balance
            // The row title is the balance amount formatted in the item's fiat currency.
            name.text = MoneyFormatter.formatMoney(balance.balance, item.fiatCurrency)

            val summary = itemView.findViewById<TextView>(R.id.summary)
            summary.text = itemView.context.getString(R.string.design_label_instant)

            itemView.findViewById<ImageView>(R.id.icon).visibility =
                    View.GONE
            itemView.findViewById<CurrencyIconView>(R.id.currency_icon).let {
                it.visibility = View.VISIBLE
                it.setCurrencyIcon(item.fiatCurrency)
            }

            // Emits the Balance itself, not the BalanceItem that wraps it.
            itemView.setOnClickListener { selectedAccountProcessor.onNext(balance) }
        }
    }

    companion object
}
