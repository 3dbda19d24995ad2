/*
 * Tells DiffUtil how two snapshots of the adapter's list differ. Rows count as the same item when
 * their itemId matches, and areContentsTheSame then uses equals to decide whether a matched row
 * needs rebinding.
 */
package com.velrivex.invest.ui.transactions

import android.support.v7.util.DiffUtil

class TransactionDiffCallback(oldList: List<TransactionsAdapter.ListItem>, newList: List<TransactionsAdapter.ListItem>) :
        DiffUtil.Callback() {

    private val oldList: List<TransactionsAdapter.ListItem> = oldList
    private val newList: List<TransactionsAdapter.ListItem> = newList

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Only itemId decides identity, so a row whose other fields change is reported as changed,
        // not removed and re-added.
        return oldItem.itemId == newItem.itemId
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // This is reached only for pairs whose itemId already matched.
        return oldList[oldItemPosition].equals(newList[newItemPosition])
    }
}
