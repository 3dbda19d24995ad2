/*
 * Wires new MarketsInteractor objects from seven providers for local currency data, rates, a
 * preference store, analytics, collections, app preferences and a currency repository. get() and
 * provide() both end in provideInstance, which asks each provider once and calls the
 * MarketsInteractor constructor with the results. The factory caches nothing, so each call returns
 * a separate interactor. create is the static way to build the factory.
 */
package com.velrivex.invest.domain.markets;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.collection.data.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import com.velrivex.invest.domain.rates.source.RateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MarketsInteractorFactory implements Factory {
  private final Provider<CurrencyLocalStore> currencyLocalStoreProvider;

  private final Provider<RateStore> rateStoreProvider;

  /**
   * PreferenceStore and AppPreferencesRepository are two distinct injected types held in separate
   * fields, so each must be bound on its own.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<AppPreferencesRepository> preferencesProvider;

  /**
   * The currency repository is injected alongside CurrencyLocalStore as an independent provider
   * and goes to the last constructor position.
   */
  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  /**
   * Every parameter has a different Provider type, so the compiler rejects a swapped pair; values
   * are stored without null checks.
   */
  public MarketsInteractorFactory(Provider<CurrencyLocalStore> currencyLocalStoreProvider,
      Provider<RateStore> rateStoreProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AppPreferencesRepository> preferencesProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.currencyLocalStoreProvider = currencyLocalStoreProvider;
    this.rateStoreProvider = rateStoreProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  /**
   * Returns the result of provide() as Object to satisfy the untyped Factory interface.
   */
  @Override
  public Object get() {
    return provide();
  }

  public MarketsInteractor provide() {
    return provideInstance(currencyLocalStoreProvider, rateStoreProvider, preferenceStoreProvider, analyticsManagerProvider, collectionRepositoryProvider, preferencesProvider, currencyRepositoryProvider);
  }

  public static MarketsInteractor provideInstance(
      Provider<CurrencyLocalStore> currencyLocalStoreProvider, Provider<RateStore> rateStoreProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AppPreferencesRepository> preferencesProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    // Arguments are evaluated left to right, so the local currency store provider is asked first
    // and the currency repository provider last; if one throws, no interactor is built and the
    // earlier providers have already run. This order must match the MarketsInteractor constructor
    // whenever it changes.
    return new MarketsInteractor(currencyLocalStoreProvider.get(), rateStoreProvider.get(), preferenceStoreProvider.get(), analyticsManagerProvider.get(), collectionRepositoryProvider.get(), preferencesProvider.get(), currencyRepositoryProvider.get());
  }

  /**
   * Static factory entry point that only forwards the seven providers to the constructor.
   */
  public static MarketsInteractorFactory create(
      Provider<CurrencyLocalStore> currencyLocalStoreProvider, Provider<RateStore> rateStoreProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<AppPreferencesRepository> preferencesProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    return new MarketsInteractorFactory(currencyLocalStoreProvider, rateStoreProvider, preferenceStoreProvider, analyticsManagerProvider, collectionRepositoryProvider, preferencesProvider, currencyRepositoryProvider);
  }
}
