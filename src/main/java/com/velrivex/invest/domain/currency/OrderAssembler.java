/*
 * Creates CurrencyRepository objects from a local currency store, a remote currency source, the
 * session store and the app preferences repository. Construction is put off: the constructor and
 * of keep the providers. get, build and the static create each resolve all four and pass them by
 * position, with the local store first.
 */
package com.velrivex.invest.domain.currency;

import dagger.internal.Factory;

import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import javax.inject.Provider;

public final class OrderAssembler implements Factory<CurrencyRepository> {
  private final Provider<CurrencyLocalStore> repositoryProvider;

  private final Provider<CurrencyRemoteSource> policyProvider;

  private final Provider<SessionStore> catalogProvider;

  private final Provider<AppPreferencesRepository> shippingProvider;

  /**
   * The parameter order must match the CurrencyRepository constructor. Because the four providers
   * have distinct types, a swap is a compile error rather than a silent miswiring.
   */
  public OrderAssembler(Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CurrencyRemoteSource> policyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<AppPreferencesRepository> shippingProvider) {
    this.repositoryProvider = repositoryProvider;
    this.policyProvider = policyProvider;
    this.catalogProvider = catalogProvider;
    this.shippingProvider = shippingProvider;
  }

  @Override
  public CurrencyRepository get() {
    // Returns a new CurrencyRepository on every call. Whether its four inputs are shared is
    // decided by the providers, not here.
    return new CurrencyRepository(repositoryProvider.get(), policyProvider.get(), catalogProvider.get(), shippingProvider.get());
  }

  /**
   * Reaches the same result as get through the static create.
   */
  public CurrencyRepository build() {
    return create(repositoryProvider, policyProvider, catalogProvider, shippingProvider);
  }

  public static CurrencyRepository create(Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CurrencyRemoteSource> policyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<AppPreferencesRepository> shippingProvider) {
    return new CurrencyRepository(repositoryProvider.get(), policyProvider.get(), catalogProvider.get(), shippingProvider.get());
  }

  /**
   * Captures the providers without calling them, so nothing is resolved until the factory is used.
   */
  public static OrderAssembler of(Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CurrencyRemoteSource> policyProvider,
      Provider<SessionStore> catalogProvider,
      Provider<AppPreferencesRepository> shippingProvider) {
    return new OrderAssembler(repositoryProvider, policyProvider, catalogProvider, shippingProvider);
  }
}
