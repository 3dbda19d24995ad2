/*
 * Asks the activity for the presenter stored under the "SelectCoinPresenter" key. It supplies a
 * lambda that builds one from the interactor and casts the result.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.ui.BaseActivity

class SelectCoinPresenterFactory {

    fun obtainPresenter(activity: BaseActivity, marketsManager: MarketsInteractor): SelectCoinPresenter =
           activity.getPresenter("SelectCoinPresenter") {
               SelectCoinPresenter(marketsManager)
           } as SelectCoinPresenter
}
