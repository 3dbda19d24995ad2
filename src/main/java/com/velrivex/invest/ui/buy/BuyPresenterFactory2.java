/*
 * Builds a BuyPresenter by resolving eleven dependency providers and handing the results to the
 * BuyPresenterFactory module's createPresenter method. An instance keeps the module and the
 * providers from its constructor. Each get call runs them through create, which calls get on every
 * provider, and then through provideBuyPresenter, which rejects a null result. The static
 * provideBuyPresenter can also be called without an instance, and DaggerBuyComponent does so with
 * objects it fetched from its AppComponent.
 */
package com.velrivex.invest.ui.buy;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.quote.GetAvailableBalanceUseCase;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuyPresenterFactory2 implements Factory<BuyPresenter> {
  /**
   * Module whose createPresenter does the actual construction; like each provider field below, it
   * is assigned only in the constructor.
   */
  private BuyPresenterFactory module;

  private Provider<BaseActivity> view;

  private Provider<BalanceStreams> portfolio;

  private Provider<CurrencyRepository> priceFeed;

  private Provider<OrderManager> balances;

  private Provider<GetAvailableBalanceUseCase> fundAccount;

  private Provider<RateRepository> orderHistory;

  private Provider<TransactionRepository> transactions;

  private Provider<CustomerManager> customer;

  private Provider<AppPreferencesRepository> userSession;

  private Provider<BankEpics> bankAccounts;

  private Provider<BooleanPreference2> settings;

  /**
   * Stores the arguments as given with no null check, so a null provider fails only later, when
   * create dereferences it.
   */
  public BuyPresenterFactory2(BuyPresenterFactory module, Provider<BaseActivity> view, Provider<BalanceStreams> portfolio, Provider<CurrencyRepository> priceFeed, Provider<OrderManager> balances, Provider<GetAvailableBalanceUseCase> fundAccount, Provider<RateRepository> orderHistory, Provider<TransactionRepository> transactions, Provider<CustomerManager> customer, Provider<AppPreferencesRepository> userSession, Provider<BankEpics> bankAccounts, Provider<BooleanPreference2> settings) {
    this.module = module;
    this.view = view;
    this.portfolio = portfolio;
    this.priceFeed = priceFeed;
    this.balances = balances;
    this.fundAccount = fundAccount;
    this.orderHistory = orderHistory;
    this.transactions = transactions;
    this.customer = customer;
    this.userSession = userSession;
    this.bankAccounts = bankAccounts;
    this.settings = settings;
  }

  /**
   * Each call resolves all providers again, so the dependencies are fetched anew unless a provider
   * caches them itself; whether the presenter is a new object depends on createPresenter.
   */
  @Override
  public BuyPresenter get() {
    return create(
        module,
        view,
        portfolio,
        priceFeed,
        balances,
        fundAccount,
        orderHistory,
        transactions,
        customer,
        userSession,
        bankAccounts,
        settings);
  }

  /**
   * Calls get on the providers in parameter order, since Java evaluates arguments left to right,
   * and this happens before any presenter code runs; a provider that throws stops creation at that
   * point.
   */
  public static BuyPresenter create(
      BuyPresenterFactory module,
      Provider<BaseActivity> view,
      Provider<BalanceStreams> portfolio,
      Provider<CurrencyRepository> priceFeed,
      Provider<OrderManager> balances,
      Provider<GetAvailableBalanceUseCase> fundAccount,
      Provider<RateRepository> orderHistory,
      Provider<TransactionRepository> transactions,
      Provider<CustomerManager> customer,
      Provider<AppPreferencesRepository> userSession,
      Provider<BankEpics> bankAccounts,
      Provider<BooleanPreference2> settings) {
    return provideBuyPresenter(
        module,
        view.get(),
        portfolio.get(),
        priceFeed.get(),
        balances.get(),
        fundAccount.get(),
        orderHistory.get(),
        transactions.get(),
        customer.get(),
        userSession.get(),
        bankAccounts.get(),
        settings.get());
  }

  /**
   * Passes every argument straight through to createPresenter in the same order.
   * Preconditions.checkNotNull throws a NullPointerException with the given message if
   * createPresenter returns null, so callers never receive a null presenter.
   */
  public static BuyPresenter provideBuyPresenter(
      BuyPresenterFactory module,
      BaseActivity view,
      BalanceStreams portfolio,
      CurrencyRepository priceFeed,
      OrderManager balances,
      GetAvailableBalanceUseCase fundAccount,
      RateRepository orderHistory,
      TransactionRepository transactions,
      CustomerManager customer,
      AppPreferencesRepository userSession,
      BankEpics bankAccounts,
      BooleanPreference2 settings) {
    return Preconditions.checkNotNull(
        module.createPresenter(
            view,
            portfolio,
            priceFeed,
            balances,
            fundAccount,
            orderHistory,
            transactions,
            customer,
            userSession,
            bankAccounts,
            settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
