package com.velrivex.invest.ui.transactions.detail

/**
 * Data class representing all information needed to display a single
 * [TransactionDetailViewHolder].
 */
data class TransactionDetailItem(
  val label: CharSequence,
  val value: CharSequence,
  val imageRes: Int? = null,
  val tapToCopy: Boolean = false,
  val extraLine: String? = null
)
