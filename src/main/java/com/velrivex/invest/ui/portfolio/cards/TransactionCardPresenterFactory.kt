/*
 * Builds the card's presenter through the hosting activity, handing it a creation lambda under the
 * fixed key "TransactionCardViewModule" together with the four collaborators passed in.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

class TransactionCardPresenterFactory {

    fun createPresenter(
        activity: BaseActivity,
        currencyManager: CurrencyRepository,
        transactionManager: TransactionRepository,
        orderManager: OrderManager,
        currencyCode: String?
    ): TransactionCardViewPresenter {
        // The result is cast, so anything other than a TransactionCardViewPresenter coming back
        // for this key throws ClassCastException.
        return activity.getPresenter("TransactionCardViewModule") {
            TransactionCardViewPresenter(currencyManager, transactionManager, orderManager, currencyCode)
        } as TransactionCardViewPresenter
    }
}
