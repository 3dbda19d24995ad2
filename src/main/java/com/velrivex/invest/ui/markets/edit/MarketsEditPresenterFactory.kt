/*
 * Asks the activity's getPresenter for the "MarketsEditPresenter" key with a lambda that builds
 * one from the interactor, then casts the result.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.ui.BaseActivity

class MarketsEditPresenterFactory {
    fun createPresenter(activity: BaseActivity, marketsManager: MarketsInteractor): MarketsEditPresenter {
        return activity.getPresenter("MarketsEditPresenter") {
            MarketsEditPresenter(marketsManager)
        } as MarketsEditPresenter
    }
}
