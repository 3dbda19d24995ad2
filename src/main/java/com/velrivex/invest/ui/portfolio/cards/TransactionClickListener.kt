/*
 * Row click handler that logs the transaction id and opens that transaction's detail screen. It
 * starts TransactionDetailActivity from the row view's context, not from the clicked view passed
 * to onClick.
 */
package com.velrivex.invest.ui.portfolio.cards

import android.view.View
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.ui.transactions.detail.TransactionDetailActivity

internal class TransactionClickListener(
    private val transaction: Transaction,
    private val rowView: View,
    private val index: Int,
    private val cardView: TransactionCardView,
    private val items: List<TransactionListItem>,
    private val flag: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        timber.log.Timber.i("Clicked on View All Transactions ${transaction.id}")
        rowView.context.startActivity(TransactionDetailActivity.newIntent(rowView.context, transaction.id))
    }
}
