/*
 * Dagger Factory for MarketSummaryPresenter: get pulls the activity, key, chart manager, rate
 * repository and currency repository from their providers. It passes them to
 * MarketSummaryPresenterFactory.createPresenter through provideFromModule, which rejects a null
 * result. TradeComponent skips the providers and calls provideFromModule with values from its
 * graph.
 */
package com.velrivex.invest.ui.markets.details.summary;

import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TradeFactory implements Factory<MarketSummaryPresenter> {
  private MarketSummaryPresenterFactory tradeModule;

  private Provider<BaseActivity> viewProvider;

  private Provider<String> keyProvider;

  private Provider<ChartManager> chartManagerProvider;

  private Provider<RateRepository> rateRepositoryProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  /**
   * Holds the module and providers without resolving them; resolution happens on each get call.
   */
  public TradeFactory(MarketSummaryPresenterFactory tradeModule, Provider<BaseActivity> viewProvider, Provider<String> keyProvider, Provider<ChartManager> chartManagerProvider, Provider<RateRepository> rateRepositoryProvider, Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.tradeModule = tradeModule;
    this.viewProvider = viewProvider;
    this.keyProvider = keyProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.rateRepositoryProvider = rateRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  /**
   * Produces a presenter per call; the factory keeps no result of its own.
   */
  @Override
  public MarketSummaryPresenter get() {
    return create(tradeModule, viewProvider, keyProvider, chartManagerProvider, rateRepositoryProvider, currencyRepositoryProvider);
  }

  /**
   * Each provider is read once, in parameter order, and a provider that throws stops the later
   * ones from being read.
   */
  public static MarketSummaryPresenter create(MarketSummaryPresenterFactory tradeModule,
          Provider<BaseActivity> viewProvider, Provider<String> keyProvider,
          Provider<ChartManager> chartManagerProvider,
          Provider<RateRepository> rateRepositoryProvider,
          Provider<CurrencyRepository> currencyRepositoryProvider) {
    return provideFromModule(
        tradeModule, viewProvider.get(), keyProvider.get(), chartManagerProvider.get(),
        rateRepositoryProvider.get(), currencyRepositoryProvider.get());
  }

  /**
   * The parameter named charts fills createPresenter's ChartManager slot; a null presenter throws
   * NullPointerException with the message.
   */
  public static MarketSummaryPresenter provideFromModule(MarketSummaryPresenterFactory tradeModule, BaseActivity view, String key, ChartManager charts, RateRepository rateRepository, CurrencyRepository currencyRepository) {
    return Preconditions.checkNotNull(tradeModule.createPresenter(view, key, charts, rateRepository, currencyRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
