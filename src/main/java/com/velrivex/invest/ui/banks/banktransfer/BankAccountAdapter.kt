/*
 * Shows a list of bank accounts, one row per account, each with a single text line. Every row view
 * shares the one click listener given at construction, and bind stores the account id in the row's
 * tag so that listener can tell which account was clicked. Callers replace the whole list through
 * setBankAccounts, which triggers a full rebind.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.BankAccount

internal class BankAccountAdapter(private val clickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var bankAccounts: List<BankAccount> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateBankAccountHolder(parent, viewType)
    }

    /**
     * The cast holds because every holder is built by inflateBankAccountHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindBankAccount(holder as BankAccountViewHolder, position)
    }

    fun setBankAccounts(value: List<BankAccount>) {
        bankAccounts = value
        // No diffing is done, so every visible row is rebound after any change.
        notifyDataSetChanged()
    }

    fun bindBankAccount(holder: BankAccountViewHolder, position: Int) {
        // Position must be below the current list's size; getItemCount keeps RecyclerView inside
        // that range.
        holder.bind(bankAccounts[position])
    }

    fun inflateBankAccountHolder(parent: ViewGroup, viewType: Int): BankAccountViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.bank_selector_item, parent, false)
        itemView.setOnClickListener(clickListener)
        return BankAccountViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return bankAccounts.size
    }

    class BankAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameLine: TextView = itemView.findViewById(R.id.banks_selector_item_line1)

        private val nicknameSpacing: Float

        fun bind(bank: BankAccount) {
            itemView.tag = bank.id
            nameLine.text = bank.displayName()
            nameLine.letterSpacing = spacingFor(bank)
        }

        /**
         * Accounts with a nickname get 0f letter spacing; all others get the float read from
         * design_letter_spacing_100.
         */
        fun spacingFor(bank: BankAccount): Float {
            return if (bank.hasNickname) {
                0f
            } else {
                nicknameSpacing
            }
        }

        init {
            // Reads the resource once per holder through TypedValue, with references resolved, so
            // bind reuses the float for every account it shows.
            val spacingTypedValue = TypedValue()
            itemView.resources.getValue(
                R.dimen.design_letter_spacing_100, spacingTypedValue, true
            )
            nicknameSpacing = spacingTypedValue.float
        }
    }
}
