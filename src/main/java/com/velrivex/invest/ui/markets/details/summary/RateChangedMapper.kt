/*
 * Wraps each Rate from RateRepository.getRate in RateChanged. SummaryReducer then copies it into
 * the view model's rate field.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.functions.Function

object RateChangedMapper : Function<Rate, MarketSummaryPresenter.RateChanged> {

  override fun apply(it: Rate): MarketSummaryPresenter.RateChanged {
    return map(it)
  }

  fun map(it: Rate): MarketSummaryPresenter.RateChanged {
    return MarketSummaryPresenter.RateChanged(it)
  }

}
