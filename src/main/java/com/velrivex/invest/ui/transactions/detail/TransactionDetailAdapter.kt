/*
 * Feeds a RecyclerView with transaction detail rows. Each row view is inflated from the
 * transaction_detail_item layout, and its view holder's bind call fills it with the item at that
 * position.
 */
package com.velrivex.invest.ui.transactions.detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velrivex.invest.R

/**
 * Adapter class for displaying a list of Transaction details.
 */
class TransactionDetailAdapter : RecyclerView.Adapter<TransactionDetailViewHolder>() {
  private var items: List<TransactionDetailItem> = emptyList()

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: TransactionDetailViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailViewHolder {
    val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.transaction_detail_item, parent, false)
    return TransactionDetailViewHolder(view)
  }

  fun setItems(value: List<TransactionDetailItem>) {
    // The list is swapped whole and every row is rebound, because no diff is computed.
    items = value
    notifyDataSetChanged()
  }
}
