/*
 * Wires six collaborators into CustomerManager for dependency injection. Providers come in through
 * the constructor or create() and are held unresolved in fields. get() passes all six to the
 * static newInstance(), which resolves them and calls the CustomerManager constructor, so the
 * instance path and the static path share one construction routine.
 */
package com.velrivex.invest.domain.customers;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.customers.data.CustomerService;
import com.velrivex.invest.domain.customers.data.CustomerStore;
import com.velrivex.invest.domain.model.LongPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() produces a new CustomerManager. The AnalyticsManager and MixpanelProvider are
 * separate dependencies, both requested at call time.
 */
public final class CustomerSummaryFactory implements Factory<CustomerManager> {
  private final Provider<AnalyticsManager> analyticsProvider;

  private final Provider<MixpanelProvider> metricsProvider;

  private final Provider<CustomerService> profileProvider;

  private final Provider<CustomerStore> historyProvider;

  private final Provider<SessionStore> accountProvider;

  /**
   * The manager receives the LongPreference object itself rather than a number taken from it.
   */
  private final Provider<LongPreference> reportProvider;

  /**
   * Only assigns fields and calls no provider, so constructing the factory cannot fail because a
   * dependency is missing.
   */
  public CustomerSummaryFactory(Provider<AnalyticsManager> analyticsProvider,
      Provider<MixpanelProvider> metricsProvider, Provider<CustomerService> profileProvider,
      Provider<CustomerStore> historyProvider, Provider<SessionStore> accountProvider,
      Provider<LongPreference> reportProvider) {
    this.analyticsProvider = analyticsProvider;
    this.metricsProvider = metricsProvider;
    this.profileProvider = profileProvider;
    this.historyProvider = historyProvider;
    this.accountProvider = accountProvider;
    this.reportProvider = reportProvider;
  }

  /**
   * Passes the stored providers rather than their values, which leaves resolution to newInstance()
   * on every call.
   */
  @Override
  public CustomerManager get() {
    return newInstance(analyticsProvider, metricsProvider, profileProvider, historyProvider, accountProvider, reportProvider);
  }

  /**
   * Static alternative to the constructor with the same parameter order, and the returned factory
   * holds the same six providers.
   */
  public static CustomerSummaryFactory create(Provider<AnalyticsManager> analyticsProvider,
      Provider<MixpanelProvider> metricsProvider, Provider<CustomerService> profileProvider,
      Provider<CustomerStore> historyProvider, Provider<SessionStore> accountProvider,
      Provider<LongPreference> reportProvider) {
    return new CustomerSummaryFactory(analyticsProvider, metricsProvider, profileProvider, historyProvider, accountProvider, reportProvider);
  }

  /**
   * Each of the six providers is read once, in parameter order, before construction. All types
   * differ, so the compiler catches a swapped argument. An exception from any provider means no
   * CustomerManager is returned.
   */
  public static CustomerManager newInstance(Provider<AnalyticsManager> analyticsProvider,
      Provider<MixpanelProvider> metricsProvider, Provider<CustomerService> profileProvider,
      Provider<CustomerStore> historyProvider, Provider<SessionStore> accountProvider,
      Provider<LongPreference> reportProvider) {
    // Because the arguments are evaluated left to right, analyticsProvider is asked first and
    // reportProvider last, and a throw part way stops the remaining lookups.
    return new CustomerManager(analyticsProvider.get(), metricsProvider.get(), profileProvider.get(), historyProvider.get(), accountProvider.get(), reportProvider.get());
  }
}
