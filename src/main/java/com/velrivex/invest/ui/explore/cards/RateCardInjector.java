/*
 * Two static setRate overloads write either a currency repository or a rate repository into a
 * RateTextView field; Java picks the overload by the argument's static type.
 */
package com.velrivex.invest.ui.explore.cards;

import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.rates2.RateRepository;

public final class RateCardInjector {
  public static void setRate(RateTextView instance, CurrencyRepository currencyManager) {
    instance.currencyManager = currencyManager;
  }

  public static void setRate(RateTextView instance, RateRepository rateManager) {
    instance.rateManager = rateManager;
  }
}
