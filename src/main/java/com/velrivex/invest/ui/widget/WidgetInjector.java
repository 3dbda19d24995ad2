package com.velrivex.invest.ui.widget;

import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.format.MoneyDisplayMapper;

/**
 * Plain field setters with no null checks: any value passed, including null, is stored unchanged.
 * The target fields must stay reachable from this package.
 */
public final class WidgetInjector {
  public static void setBalance(PricesWidgetFactory instance, com.velrivex.invest.domain.currency.CurrencyRepository balanceManager) {
    instance.currencyManager = balanceManager;
  }

  public static void setRates(PricesWidgetFactory instance, com.velrivex.invest.domain.rates2.RateRepository rateManager) {
    instance.rateManager = rateManager;
  }

  public static void setStatus(PricesWidgetFactory instance, MoneyDisplayMapper formatter) {
    instance.formatter = formatter;
  }

  public static void setTransaction(PricesWidgetFactory instance, AppPreferencesRepository preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
