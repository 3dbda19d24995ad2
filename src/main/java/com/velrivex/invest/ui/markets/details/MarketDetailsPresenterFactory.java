/*
 * Produces MarketDetailViewModel instances by passing six values to
 * MarketDetailModule.providePresenter: an activity, a currency repository, a transaction
 * repository, a session-token string, preferences and an order manager. get() and create() resolve
 * every provider on each call and funnel into createInstance, which MarketDetailComponentImpl
 * calls with values it has already resolved. A null result becomes a NullPointerException, and
 * nothing is cached in this class.
 */
package com.velrivex.invest.ui.markets.details;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MarketDetailsPresenterFactory implements Factory<MarketDetailViewModel> {
  /**
   * Module doing the actual construction; held directly rather than behind a Provider.
   */
  private MarketDetailModule marketDetailModule;
  private Provider<BaseActivity> activityProvider;
  private Provider<CurrencyRepository> currencyRepositoryProvider;
  private Provider<TransactionRepository> transactionRepositoryProvider;
  /**
   * Provider for the plain session-token string; whether its value repeats depends on the provider
   * supplied, for example a memoized one.
   */
  private Provider<String> sessionTokenProvider;
  private Provider<AppPreferencesRepository> preferencesProvider;
  private Provider<OrderManager> orderManagerProvider;

  /**
   * Only stores the providers; none is called until get() or create().
   */
  public MarketDetailsPresenterFactory(MarketDetailModule marketDetailModule, Provider<BaseActivity> activityProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<String> sessionTokenProvider, Provider<AppPreferencesRepository> preferencesProvider, Provider<OrderManager> orderManagerProvider) {
    this.marketDetailModule = marketDetailModule;
    this.activityProvider = activityProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.sessionTokenProvider = sessionTokenProvider;
    this.preferencesProvider = preferencesProvider;
    this.orderManagerProvider = orderManagerProvider;
  }
  @Override
  public MarketDetailViewModel get() {
    return create();
  }
  /**
   * Re-resolves all six providers and asks the module again, so two calls can return different
   * view models.
   */
  public MarketDetailViewModel create() {
    return createFromProviders(
        marketDetailModule,
        activityProvider,
        currencyRepositoryProvider,
        transactionRepositoryProvider,
        sessionTokenProvider,
        preferencesProvider,
        orderManagerProvider);
  }
  public static MarketDetailViewModel createFromProviders(
      MarketDetailModule marketDetailModule,
      Provider<BaseActivity> activityProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<String> sessionTokenProvider,
      Provider<AppPreferencesRepository> preferencesProvider,
      Provider<OrderManager> orderManagerProvider) {
    // Providers are called left to right, activity first and order manager last; an exception from
    // one skips the rest.
    return createInstance(
        marketDetailModule,
        activityProvider.get(),
        currencyRepositoryProvider.get(),
        transactionRepositoryProvider.get(),
        sessionTokenProvider.get(),
        preferencesProvider.get(),
        orderManagerProvider.get());
  }
  /**
   * Forwards the values in the module's parameter order; only the returned view model is
   * null-checked here.
   */
  public static MarketDetailViewModel createInstance(
      MarketDetailModule instance,
      BaseActivity baseActivity,
      CurrencyRepository fundRepository,
      TransactionRepository transactionsRepository,
      String sessionToken,
      AppPreferencesRepository preferences,
      OrderManager orderManager) {
    return checkNotNull(
        instance.providePresenter(
            baseActivity,
            fundRepository,
            transactionsRepository,
            sessionToken,
            preferences,
            orderManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
