/*
 * Binds a list of bank accounts to rows of a RecyclerView. setBanks replaces the whole list and
 * redraws all rows; each row stores its account id in the view tag so the shared click listener
 * can tell rows apart. The row title shows the first status that applies, in a fixed priority, and
 * a separate label shows only for accounts awaiting verification.
 */
package com.velrivex.invest.ui.banks.list

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.BankAccount

class BanksAdapter(private val clickListener : View.OnClickListener) : RecyclerView.Adapter<BanksAdapter.BankViewHolder>() {

    /**
     * Empty until the first setBanks, so the list shows no rows.
     */
    private var banks = listOf<BankAccount>()

    override fun onCreateViewHolder(group: ViewGroup, i: Int): BankViewHolder {
        val inflater = LayoutInflater.from(group.context)
        val itemView = inflater.inflate(R.layout.banks_list_item, group, false)
        // Set once per created view, not per bind; which account was tapped comes from the tag
        // that bind writes.
        itemView.setOnClickListener(clickListener)
        return BankViewHolder(
                itemView)
    }

    override fun onBindViewHolder(bankViewHolder: BankViewHolder, i: Int) {
        bankViewHolder.bind(banks[i])
    }

    /**
     * No diffing: the reference is swapped and notifyDataSetChanged rebinds every visible row.
     * Callers must be on the main thread.
     */
    fun setBanks(newBanks: List<BankAccount>) {
        this.banks = newBanks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.banks_list_item_line1)
        private val description: TextView = itemView.findViewById(R.id.banks_list_item_line3)
        private val unverifiedText : TextView = itemView.findViewById(R.id.unverifiedText)

        fun bind(bankAccount: BankAccount) {
            val context = itemView.context

            // Set the bank id of this viewHolder
            // We use this to know which bank item had been clicked on
            itemView.tag = bankAccount.id

            // Line 3 : Description
            description.text = bankAccount.description

            // GONE rather than INVISIBLE, so the label takes no space when hidden.
            unverifiedText.visibility = if (bankAccount.canVerifyTickle) View.VISIBLE else View.GONE

            updateStatus(context, bankAccount)
        }

        /**
         * Checks run in order: an account that can be verified and also needs relinking shows only
         * the verify prompt. A null or empty nickname gives the set-nickname prompt. Each branch
         * sets both text and color, so a recycled row never keeps the previous account's title or
         * color.
         */
        private fun updateStatus(context: Context, account: BankAccount) {
            if (account.canVerifyTickle) {
                title.text = context.getString(R.string.verify_account)
                title.setTextColor(ContextCompat.getColor(context, R.color.design_green))
            } else if (account.requiresPlaidRelink) {
                title.text = context.getString(R.string.reconnect_this_account)
                title.setTextColor(ContextCompat.getColor(context, R.color.design_green))
            } else if (TextUtils.isEmpty(account.nickname)) {
                title.text = context.getString(R.string.set_nickname)
                title.setTextColor(ContextCompat.getColor(context, R.color.design_green))
            } else {
                title.text = account.nickname
                // Gray for a plain nickname; the three prompts above use green.
                title.setTextColor(ContextCompat.getColor(context, R.color.design_charcoal_gray))
            }
        }

    }
}
