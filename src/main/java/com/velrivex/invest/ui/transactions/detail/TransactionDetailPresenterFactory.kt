/*
 * Asks the activity for a presenter under a fixed key, passing a lambda that builds one for the
 * stored transaction id. The result is cast back to the concrete presenter type.
 */
package com.velrivex.invest.ui.transactions.detail

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

class TransactionDetailPresenterFactory(private val transactionId: String) {

  fun createPresenter(
    activity: BaseActivity,
    transactionManager: TransactionRepository,
    currencyManager: CurrencyRepository
  ): TransactionDetailPresenter = activity.getPresenter("TransactionDetailPresenter") {
    TransactionDetailPresenter(transactionId, transactionManager, currencyManager)
  } as TransactionDetailPresenter
}
