/*
 * Returns the presenter the activity holds under the key "MarketsListPresenter", handing it a
 * lambda that builds a new one from the given dependencies. The result is cast, so anything stored
 * under that key must be a MarketsListPresenter, or the cast throws ClassCastException.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.chart.ChartManager
import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.ui.BaseActivity

class MarketsListPresenterFactory {
  fun createPresenter(activity: BaseActivity,
      marketsManager: MarketsInteractor,
      historicalManager: ChartManager,
      sessionManager: SessionController,
      rateManager: RateRepository,
      preferenceManager: AppPreferencesRepository): MarketsListPresenter {
    return activity.getPresenter("MarketsListPresenter", {
      MarketsListPresenter(marketsManager, historicalManager, sessionManager, rateManager,
          preferenceManager)
    }) as MarketsListPresenter
  }
}
