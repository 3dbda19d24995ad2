/*
 * Supplies new OrderManager instances wired from eleven injected providers covering analytics,
 * balances, currency, orders, quotes, session, recurring orders, customers, collections and data
 * status. Each call to get() or provide() delegates to provideInstance, which calls get() once on
 * every provider and hands the results to the OrderManager constructor. Nothing is cached in the
 * factory, so two calls produce two separate managers, and whether their dependencies are shared
 * depends only on what each provider returns. create is the static route for building the factory
 * itself.
 */
package com.velrivex.invest.domain.actions;

import com.velrivex.invest.domain.DataStatusStore;
import com.velrivex.invest.domain.order.service.OrderService;
import com.velrivex.invest.domain.order.service.RecurringOrderService;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.balances.source.BalanceRepository;
import com.velrivex.invest.domain.collection.data.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.customers.data.CustomerStore;
import com.velrivex.invest.domain.quote.QuoteService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderManagerFactory implements Factory {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<BalanceRepository> balanceRepositoryProvider;

  /**
   * Both a CurrencyLocalStore and a CurrencyRepository are injected, as separate providers in
   * different constructor positions, so changing one does not affect the other.
   */
  private final Provider<CurrencyLocalStore> currencyLocalStoreProvider;

  private final Provider<OrderService> orderServiceProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<RecurringOrderService> recurringOrderServiceProvider;

  private final Provider<CustomerStore> customerStoreProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<DataStatusStore> dataStatusStoreProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  /**
   * All eleven parameters have distinct Provider types, so swapping two arguments is a compile
   * error rather than a silent mis-wiring; each one is stored as given, without null checks.
   */
  public OrderManagerFactory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<BalanceRepository> balanceRepositoryProvider,
      Provider<CurrencyLocalStore> currencyLocalStoreProvider,
      Provider<OrderService> orderServiceProvider, Provider<QuoteService> quoteServiceProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<RecurringOrderService> recurringOrderServiceProvider,
      Provider<CustomerStore> customerStoreProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<DataStatusStore> dataStatusStoreProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.balanceRepositoryProvider = balanceRepositoryProvider;
    this.currencyLocalStoreProvider = currencyLocalStoreProvider;
    this.orderServiceProvider = orderServiceProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.recurringOrderServiceProvider = recurringOrderServiceProvider;
    this.customerStoreProvider = customerStoreProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.dataStatusStoreProvider = dataStatusStoreProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  /**
   * Satisfies the untyped Factory interface by returning the OrderManager from provide() as a
   * plain Object.
   */
  @Override
  public Object get() {
    return provide();
  }

  /**
   * Passes the fields in the same order the constructor received them, which is also the order
   * provideInstance expects.
   */
  public OrderManager provide() {
    return provideInstance(analyticsManagerProvider, balanceRepositoryProvider, currencyLocalStoreProvider, orderServiceProvider, quoteServiceProvider, sessionStoreProvider, recurringOrderServiceProvider, customerStoreProvider, collectionRepositoryProvider, dataStatusStoreProvider, currencyRepositoryProvider);
  }

  public static OrderManager provideInstance(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<BalanceRepository> balanceRepositoryProvider,
      Provider<CurrencyLocalStore> currencyLocalStoreProvider,
      Provider<OrderService> orderServiceProvider, Provider<QuoteService> quoteServiceProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<RecurringOrderService> recurringOrderServiceProvider,
      Provider<CustomerStore> customerStoreProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<DataStatusStore> dataStatusStoreProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    // Arguments are evaluated left to right, so the analytics provider is asked first and the
    // currency repository provider last; if any get() throws, the providers before it have already
    // run and no OrderManager is created. The argument sequence must track the OrderManager
    // constructor exactly when that constructor changes.
    return new OrderManager(analyticsManagerProvider.get(), balanceRepositoryProvider.get(), currencyLocalStoreProvider.get(), orderServiceProvider.get(), quoteServiceProvider.get(), sessionStoreProvider.get(), recurringOrderServiceProvider.get(), customerStoreProvider.get(), collectionRepositoryProvider.get(), dataStatusStoreProvider.get(), currencyRepositoryProvider.get());
  }

  /**
   * Lets callers obtain a factory without calling the constructor directly; it adds no validation
   * or caching of its own.
   */
  public static OrderManagerFactory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<BalanceRepository> balanceRepositoryProvider,
      Provider<CurrencyLocalStore> currencyLocalStoreProvider,
      Provider<OrderService> orderServiceProvider, Provider<QuoteService> quoteServiceProvider,
      Provider<SessionStore> sessionStoreProvider,
      Provider<RecurringOrderService> recurringOrderServiceProvider,
      Provider<CustomerStore> customerStoreProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<DataStatusStore> dataStatusStoreProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    return new OrderManagerFactory(analyticsManagerProvider, balanceRepositoryProvider, currencyLocalStoreProvider, orderServiceProvider, quoteServiceProvider, sessionStoreProvider, recurringOrderServiceProvider, customerStoreProvider, collectionRepositoryProvider, dataStatusStoreProvider, currencyRepositoryProvider);
  }
}
