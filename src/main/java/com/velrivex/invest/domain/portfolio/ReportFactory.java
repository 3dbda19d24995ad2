/*
 * Assembles a PortfolioRepository from seven providers: session store, portfolio fetcher,
 * cost-base repository, rate store, balance repository, transaction store and currency local
 * store. The constructor and create keep the providers without resolving them. get and
 * createInstance forward the stored providers to the static newInstance. newInstance resolves each
 * one once and passes the results to the PortfolioRepository constructor in the order listed
 * above. Every call builds a new repository, so any sharing of state between repositories comes
 * only from what the providers return.
 */
package com.velrivex.invest.domain.portfolio;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher;
import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository;
import com.velrivex.invest.domain.rates.source.RateStore;
import com.velrivex.invest.domain.balances.source.BalanceRepository;
import com.velrivex.invest.domain.transactions.repository.TransactionStore;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;

/**
 * Fields are listed in the same order as the newInstance parameters and the PortfolioRepository
 * constructor arguments, which makes the mapping easy to check by position.
 */
public final class ReportFactory implements Factory {
  private final Provider<SessionStore> userSessionProvider;

  private final Provider<PortfolioFetcher> reportConfigProvider;

  private final Provider<CostBaseRepository> reportFormatterProvider;

  private final Provider<RateStore> notificationChannelProvider;

  private final Provider<BalanceRepository> balanceSourceProvider;

  private final Provider<TransactionStore> transactionRepositoryProvider;

  private final Provider<CurrencyLocalStore> profileStoreProvider;

  /**
   * Only assigns the providers; resolving them is deferred until a repository is requested.
   */
  public ReportFactory(Provider<SessionStore> userSessionProvider,
      Provider<PortfolioFetcher> reportConfigProvider,
      Provider<CostBaseRepository> reportFormatterProvider,
      Provider<RateStore> notificationChannelProvider,
      Provider<BalanceRepository> balanceSourceProvider,
      Provider<TransactionStore> transactionRepositoryProvider,
      Provider<CurrencyLocalStore> profileStoreProvider) {
    this.userSessionProvider = userSessionProvider;
    this.reportConfigProvider = reportConfigProvider;
    this.reportFormatterProvider = reportFormatterProvider;
    this.notificationChannelProvider = notificationChannelProvider;
    this.balanceSourceProvider = balanceSourceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.profileStoreProvider = profileStoreProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Returns the same object as get, but typed as PortfolioRepository instead of Object.
   */
  public PortfolioRepository  createInstance() {
    return newInstance(userSessionProvider, reportConfigProvider, reportFormatterProvider, notificationChannelProvider, balanceSourceProvider, transactionRepositoryProvider, profileStoreProvider);
  }

  /**
   * Being static, this can build a repository from any seven providers without a factory instance,
   * which suits callers that already hold providers.
   */
  public static PortfolioRepository  newInstance(Provider<SessionStore> userSessionProvider,
      Provider<PortfolioFetcher> reportConfigProvider,
      Provider<CostBaseRepository> reportFormatterProvider,
      Provider<RateStore> notificationChannelProvider,
      Provider<BalanceRepository> balanceSourceProvider,
      Provider<TransactionStore> transactionRepositoryProvider,
      Provider<CurrencyLocalStore> profileStoreProvider) {
    // Providers are called left to right, from the session store to the currency local store; if a
    // later one throws, values already fetched are dropped, and no repository is returned.
    return new PortfolioRepository(userSessionProvider.get(), reportConfigProvider.get(), reportFormatterProvider.get(), notificationChannelProvider.get(), balanceSourceProvider.get(), transactionRepositoryProvider.get(), profileStoreProvider.get());
  }

  public static ReportFactory create(Provider<SessionStore> userSessionProvider,
      Provider<PortfolioFetcher> reportConfigProvider,
      Provider<CostBaseRepository> reportFormatterProvider,
      Provider<RateStore> notificationChannelProvider,
      Provider<BalanceRepository> balanceSourceProvider,
      Provider<TransactionStore> transactionRepositoryProvider,
      Provider<CurrencyLocalStore> profileStoreProvider) {
    return new ReportFactory(userSessionProvider, reportConfigProvider, reportFormatterProvider, notificationChannelProvider, balanceSourceProvider, transactionRepositoryProvider, profileStoreProvider);
  }
}
