/*
 * Builds a ChartManager from eleven injected providers by implementing Dagger's Factory, so a
 * component can ask for the manager whenever it needs one. The constructor and the static of only
 * store the providers. Nothing is resolved until get, build or the static create runs. Each of
 * those pulls one value from every provider in declaration order and passes the values by position
 * to the ChartManager constructor. The only state is the final provider fields, so one factory
 * instance can serve repeated requests.
 */
package com.velrivex.invest.domain.chart;

import dagger.internal.Factory;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.chart.remote.ChartCache;
import com.velrivex.invest.domain.chart.remote.HistoricalRateService;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.intraday.IntradayRatesManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.rates.api.IntradayRateApi;
import com.velrivex.invest.domain.rates.api.RateCache;
import com.velrivex.invest.domain.rates.source.RateStore;
import javax.inject.Provider;

public final class DashboardAssembler implements Factory<ChartManager> {
  /**
   * The order of these fields follows the ChartManager constructor parameters. A new dependency
   * must go at the same position in the fields, the constructor, get, create and of, or values
   * reach the wrong parameter.
   */
  private final Provider<HistoricalRateService> configProvider;

  private final Provider<ChartCache> layoutProvider;

  private final Provider<RateCache> metricsSourceProvider;

  private final Provider<IntradayRateApi> metricsFilterProvider;

  private final Provider<IntradayRatesManager> metricsSnapshotProvider;

  private final Provider<CurrencyLocalStore> repositoryProvider;

  private final Provider<AnalyticsManager> trackerProvider;

  private final Provider<AppPreferencesRepository> shippingProvider;

  private final Provider<RateStore> sessionProvider;

  private final Provider<SessionStore> catalogProvider;

  private final Provider<CurrencyRepository> summaryProvider;

  public DashboardAssembler(Provider<HistoricalRateService> configProvider,
      Provider<ChartCache> layoutProvider,
      Provider<RateCache> metricsSourceProvider,
      Provider<IntradayRateApi> metricsFilterProvider,
      Provider<IntradayRatesManager> metricsSnapshotProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<AnalyticsManager> trackerProvider,
      Provider<AppPreferencesRepository> shippingProvider,
      Provider<RateStore> sessionProvider, Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    // These are assignments only and no provider is called here. A null provider would show up
    // only later, as a NullPointerException when get or create dereferences it.
    this.configProvider = configProvider;
    this.layoutProvider = layoutProvider;
    this.metricsSourceProvider = metricsSourceProvider;
    this.metricsFilterProvider = metricsFilterProvider;
    this.metricsSnapshotProvider = metricsSnapshotProvider;
    this.repositoryProvider = repositoryProvider;
    this.trackerProvider = trackerProvider;
    this.shippingProvider = shippingProvider;
    this.sessionProvider = sessionProvider;
    this.catalogProvider = catalogProvider;
    this.summaryProvider = summaryProvider;
  }

  /**
   * Resolves all eleven providers on every call. Whether the dependencies are shared or new
   * depends on each provider's scope, but the ChartManager itself is a new object each time.
   */
  @Override
  public ChartManager get() {
    return new ChartManager(configProvider.get(), layoutProvider.get(), metricsSourceProvider.get(), metricsFilterProvider.get(), metricsSnapshotProvider.get(), repositoryProvider.get(), trackerProvider.get(), shippingProvider.get(), sessionProvider.get(), catalogProvider.get(), summaryProvider.get());
  }

  /**
   * Delegates to the static create with this instance's providers, so it yields the same kind of
   * object as get. get builds its ChartManager directly rather than through create, so both
   * argument lists must change together.
   */
  public ChartManager build() {
    return create(configProvider, layoutProvider, metricsSourceProvider, metricsFilterProvider, metricsSnapshotProvider, repositoryProvider, trackerProvider, shippingProvider, sessionProvider, catalogProvider, summaryProvider);
  }

  /**
   * Static path for callers that hold the providers but no factory instance. Java evaluates the
   * arguments left to right, so the providers' get calls run in parameter order, which matters
   * only if a provider has side effects.
   */
  public static ChartManager create(Provider<HistoricalRateService> configProvider,
      Provider<ChartCache> layoutProvider,
      Provider<RateCache> metricsSourceProvider,
      Provider<IntradayRateApi> metricsFilterProvider,
      Provider<IntradayRatesManager> metricsSnapshotProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<AnalyticsManager> trackerProvider,
      Provider<AppPreferencesRepository> shippingProvider,
      Provider<RateStore> sessionProvider, Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    return new ChartManager(configProvider.get(), layoutProvider.get(), metricsSourceProvider.get(), metricsFilterProvider.get(), metricsSnapshotProvider.get(), repositoryProvider.get(), trackerProvider.get(), shippingProvider.get(), sessionProvider.get(), catalogProvider.get(), summaryProvider.get());
  }

  /**
   * Wraps the providers without resolving them, so a component can hand out the factory itself and
   * put off ChartManager construction until the first request.
   */
  public static DashboardAssembler of(Provider<HistoricalRateService> configProvider,
      Provider<ChartCache> layoutProvider,
      Provider<RateCache> metricsSourceProvider,
      Provider<IntradayRateApi> metricsFilterProvider,
      Provider<IntradayRatesManager> metricsSnapshotProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<AnalyticsManager> trackerProvider,
      Provider<AppPreferencesRepository> shippingProvider,
      Provider<RateStore> sessionProvider, Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    return new DashboardAssembler(configProvider, layoutProvider, metricsSourceProvider, metricsFilterProvider, metricsSnapshotProvider, repositoryProvider, trackerProvider, shippingProvider, sessionProvider, catalogProvider, summaryProvider);
  }
}
