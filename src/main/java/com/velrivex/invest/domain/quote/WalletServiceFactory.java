/*
 * Builds GetAvailableBalanceUseCase objects from a QuoteService in this package, a
 * CurrencyLocalStore and a SessionStore. create stores the three providers. get and createInstance
 * delegate to the static newInstance, which resolves the providers in that order and constructs a
 * new use case on every call.
 */
package com.velrivex.invest.domain.quote;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.auth.session.SessionStore;

public final class WalletServiceFactory implements Factory {
  private final Provider<QuoteService> walletSourceProvider;

  private final Provider<CurrencyLocalStore> profileStoreProvider;

  private final Provider<SessionStore> userSessionProvider;

  public WalletServiceFactory(Provider<QuoteService> walletSourceProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    this.walletSourceProvider = walletSourceProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Supplies the typed result that get returns as Object.
   */
  public GetAvailableBalanceUseCase  createInstance() {
    return newInstance(walletSourceProvider, profileStoreProvider, userSessionProvider);
  }

  /**
   * Each provider is called exactly once per use case; whether the quote service or stores are
   * shared between use cases is decided by the providers' bindings.
   */
  public static GetAvailableBalanceUseCase  newInstance(Provider<QuoteService> walletSourceProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    return new GetAvailableBalanceUseCase(walletSourceProvider.get(), profileStoreProvider.get(), userSessionProvider.get());
  }

  public static WalletServiceFactory create(Provider<QuoteService> walletSourceProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    return new WalletServiceFactory(walletSourceProvider, profileStoreProvider, userSessionProvider);
  }
}
