/*
 * Builds AnalyticsManager objects on demand for dependency injection. The constructor or create()
 * stores seven providers, and each get() hands them to newInstance(), which resolves every
 * provider once and passes the results by position to the AnalyticsManager constructor. No
 * dependency is looked up while the factory is being built, only when get() runs. Each call
 * therefore yields a freshly constructed manager whose collaborators are whatever the providers
 * return at that moment.
 */
package com.velrivex.invest.domain.analytics;

import java.util.List;

import com.velrivex.invest.domain.analytics.attribution.AttributionTracker;
import com.velrivex.invest.domain.analytics.providers.TrackingSink;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.balances.source.BalanceRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.customers.data.CustomerStore;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<AnalyticsManager> {
  private final Provider<SessionStore> accountProvider;

  private final Provider<CustomerStore> customerProvider;

  /**
   * Supplies the whole list of tracking sinks as one value, so the manager receives the list
   * itself rather than individual sinks.
   */
  private final Provider<List<TrackingSink>> listProvider;

  private final Provider<AppPreferencesRepository> rateProvider;

  private final Provider<AttributionTracker> metricProvider;

  private final Provider<BalanceRepository> ledgerProvider;

  private final Provider<CurrencyLocalStore> limitProvider;

  /**
   * Only stores the providers and calls none of them, so a provider that cannot yet supply its
   * value does not make construction fail.
   */
  public AnalyticsFactory(Provider<SessionStore> accountProvider,
      Provider<CustomerStore> customerProvider, Provider<List<TrackingSink>> listProvider,
      Provider<AppPreferencesRepository> rateProvider, Provider<AttributionTracker> metricProvider,
      Provider<BalanceRepository> ledgerProvider, Provider<CurrencyLocalStore> limitProvider) {
    this.accountProvider = accountProvider;
    this.customerProvider = customerProvider;
    this.listProvider = listProvider;
    this.rateProvider = rateProvider;
    this.metricProvider = metricProvider;
    this.ledgerProvider = ledgerProvider;
    this.limitProvider = limitProvider;
  }

  @Override
  public AnalyticsManager get() {
    return newInstance(accountProvider, customerProvider, listProvider, rateProvider, metricProvider, ledgerProvider, limitProvider);
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static AnalyticsFactory create(Provider<SessionStore> accountProvider,
      Provider<CustomerStore> customerProvider, Provider<List<TrackingSink>> listProvider,
      Provider<AppPreferencesRepository> rateProvider, Provider<AttributionTracker> metricProvider,
      Provider<BalanceRepository> ledgerProvider, Provider<CurrencyLocalStore> limitProvider) {
    return new AnalyticsFactory(accountProvider, customerProvider, listProvider, rateProvider, metricProvider, ledgerProvider, limitProvider);
  }

  public static AnalyticsManager newInstance(Provider<SessionStore> accountProvider,
      Provider<CustomerStore> customerProvider, Provider<List<TrackingSink>> listProvider,
      Provider<AppPreferencesRepository> rateProvider, Provider<AttributionTracker> metricProvider,
      Provider<BalanceRepository> ledgerProvider, Provider<CurrencyLocalStore> limitProvider) {
    // Java evaluates these arguments left to right, so if one provider throws, the later providers
    // are never asked and no manager is built.
    return new AnalyticsManager(accountProvider.get(), customerProvider.get(), listProvider.get(), rateProvider.get(), metricProvider.get(), ledgerProvider.get(), limitProvider.get());
  }
}
