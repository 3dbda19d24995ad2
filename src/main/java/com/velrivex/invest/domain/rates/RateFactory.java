/*
 * Produces a fresh CardStore on each get() by resolving three held providers, a CardService, a
 * SessionStore and a BankAccountRepository. The static newInstance() then passes them to the
 * CardStore constructor in that order.
 */
package com.velrivex.invest.domain.rates;

import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.banks.BankAccountRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RateFactory implements Factory<CardStore> {
  private final Provider<CardService> rateProvider;

  private final Provider<SessionStore> accountProvider;

  private final Provider<BankAccountRepository> bankProvider;

  /**
   * Stores the providers without calling them, which defers all lookups to get().
   */
  public RateFactory(Provider<CardService> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BankAccountRepository> bankProvider) {
    this.rateProvider = rateProvider;
    this.accountProvider = accountProvider;
    this.bankProvider = bankProvider;
  }

  @Override
  public CardStore get() {
    return newInstance(rateProvider, accountProvider, bankProvider);
  }

  public static RateFactory create(Provider<CardService> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BankAccountRepository> bankProvider) {
    return new RateFactory(rateProvider, accountProvider, bankProvider);
  }

  public static CardStore newInstance(Provider<CardService> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BankAccountRepository> bankProvider) {
    // Evaluated left to right, so if an earlier provider throws, the later ones are never queried.
    return new CardStore(rateProvider.get(), accountProvider.get(), bankProvider.get());
  }
}
