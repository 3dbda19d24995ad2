/*
 * Supplies the CollectionRepository of this package from four parts: a remote collection source,
 * the data-layer collection repository, the session store and the currency repository. get, build
 * and the static create each resolve all four providers and pass the values to the constructor in
 * that order. The constructor and of only keep the providers for later.
 */
package com.velrivex.invest.domain.collections;

import dagger.internal.Factory;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import javax.inject.Provider;

public final class PricingProvider implements Factory<CollectionRepository> {
  private final Provider<CollectionRemoteSource> configProvider;

  /**
   * Fully qualified because the data-layer type has the same simple name as the
   * CollectionRepository this factory produces. Importing it would make every unqualified
   * CollectionRepository in this file mean the data-layer type instead.
   */
  private final Provider<com.velrivex.invest.domain.collection.data.CollectionRepository> taxPolicyProvider;

  private final Provider<SessionStore> catalogProvider;

  private final Provider<CurrencyRepository> summaryProvider;

  public PricingProvider(Provider<CollectionRemoteSource> configProvider,
      Provider<com.velrivex.invest.domain.collection.data.CollectionRepository> taxPolicyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    this.configProvider = configProvider;
    this.taxPolicyProvider = taxPolicyProvider;
    this.catalogProvider = catalogProvider;
    this.summaryProvider = summaryProvider;
  }

  @Override
  public CollectionRepository get() {
    // Each call resolves all four providers. The second argument is the data-layer repository,
    // while the returned object is the one from this package.
    return new CollectionRepository(configProvider.get(), taxPolicyProvider.get(), catalogProvider.get(), summaryProvider.get());
  }

  public CollectionRepository build() {
    // Goes through the static create, whose argument order must stay the same as in get.
    return create(configProvider, taxPolicyProvider, catalogProvider, summaryProvider);
  }

  public static CollectionRepository create(
      Provider<CollectionRemoteSource> configProvider,
      Provider<com.velrivex.invest.domain.collection.data.CollectionRepository> taxPolicyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    return new CollectionRepository(configProvider.get(), taxPolicyProvider.get(), catalogProvider.get(), summaryProvider.get());
  }

  /**
   * Only stores the providers; none is resolved until get, build or create is called.
   */
  public static PricingProvider of(
      Provider<CollectionRemoteSource> configProvider,
      Provider<com.velrivex.invest.domain.collection.data.CollectionRepository> taxPolicyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<CurrencyRepository> summaryProvider) {
    return new PricingProvider(configProvider, taxPolicyProvider, catalogProvider, summaryProvider);
  }
}
