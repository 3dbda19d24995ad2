/*
 * Gets a MarketSummaryPresenter from the activity under the key "MarketSummaryPresenter". It
 * passes a lambda that builds one if getPresenter invokes it, then casts the result.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.ui.BaseActivity

class MarketSummaryPresenterFactory {

  fun createPresenter(activity: BaseActivity, code: String?, historicalManager: ChartManager, rateManager: RateRepository, currencyManager: CurrencyRepository): MarketSummaryPresenter {
    return activity.getPresenter("MarketSummaryPresenter") {
      // code!! throws NullPointerException for a null code, but only when this lambda actually
      // runs.
      MarketSummaryPresenter(code!!, historicalManager, currencyManager, rateManager)
    } as MarketSummaryPresenter
  }
}
