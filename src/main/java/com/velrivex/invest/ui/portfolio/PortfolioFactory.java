/*
 * Creates PortfolioPresenter instances by calling PortfolioModule.createPresenter with nine
 * dependencies. The instance methods get and getPortfolio pass the stored providers to
 * providePortfolio. That method calls get() on each provider and forwards the results to
 * providePortfolioInstance, which rejects a null presenter with NullPointerException. Nothing is
 * cached, so every get() resolves all nine providers again and asks the module anew. Callers that
 * already hold plain instances can call providePortfolioInstance directly and skip the provider
 * layer.
 */
package com.velrivex.invest.ui.portfolio;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PortfolioFactory implements Factory<PortfolioPresenter> {
  private Provider<BaseActivity> activity;

  private Provider<BalanceStreams> balanceStreams;

  private Provider<TransactionRepository> transactionRepository;

  private Provider<SessionController> sessionController;

  private Provider<BankEpics> bankEpics;

  private Provider<CurrencyRepository> currencyRepository;

  private Provider<OrderManager> orderManager;

  private Provider<CustomerManager> customerEffects;

  private Provider<AppPreferencesRepository> appPreferencesRepository;

  /**
   * A fixed instance rather than a Provider, so the same module serves every call.
   */
  private PortfolioModule module;

  /**
   * Stores the references as given, with no null checks. A null provider shows up only later, as a
   * NullPointerException when providePortfolio calls get() on it.
   */
  public PortfolioFactory(Provider<BaseActivity> activity, Provider<BalanceStreams> balanceStreams, Provider<TransactionRepository> transactionRepository, Provider<SessionController> sessionController, Provider<BankEpics> bankEpics, Provider<CurrencyRepository> currencyRepository, Provider<OrderManager> orderManager, Provider<CustomerManager> customerEffects, Provider<AppPreferencesRepository> appPreferencesRepository, PortfolioModule module) {
    this.activity = activity;
    this.balanceStreams = balanceStreams;
    this.transactionRepository = transactionRepository;
    this.sessionController = sessionController;
    this.bankEpics = bankEpics;
    this.currencyRepository = currencyRepository;
    this.orderManager = orderManager;
    this.customerEffects = customerEffects;
    this.appPreferencesRepository = appPreferencesRepository;
    this.module = module;
  }

  @Override
  public PortfolioPresenter get() {
    return getPortfolio();
  }

  public PortfolioPresenter getPortfolio() {
    return providePortfolio(
        module,
        activity,
        balanceStreams,
        transactionRepository,
        sessionController,
        bankEpics,
        currencyRepository,
        orderManager,
        customerEffects,
        appPreferencesRepository);
  }

  /**
   * Java evaluates arguments left to right, so the providers resolve in parameter order, from
   * activity through appPreferencesRepository. If one throws, the providers after it are never
   * called and the module is not reached.
   */
  public static PortfolioPresenter providePortfolio(
      PortfolioModule instance,
      Provider<BaseActivity> activity,
      Provider<BalanceStreams> balanceStreams,
      Provider<TransactionRepository> transactionRepository,
      Provider<SessionController> sessionController,
      Provider<BankEpics> bankEpics,
      Provider<CurrencyRepository> currencyRepository,
      Provider<OrderManager> orderManager,
      Provider<CustomerManager> customerEffects,
      Provider<AppPreferencesRepository> appPreferencesRepository) {
    return providePortfolioInstance(
        instance,
        activity.get(),
        balanceStreams.get(),
        transactionRepository.get(),
        sessionController.get(),
        bankEpics.get(),
        currencyRepository.get(),
        orderManager.get(),
        customerEffects.get(),
        appPreferencesRepository.get());
  }

  /**
   * Arguments pass through unchecked and in the order received; only the module's return value is
   * null-checked.
   */
  public static PortfolioPresenter providePortfolioInstance(
      PortfolioModule instance,
      BaseActivity activity,
      BalanceStreams balanceStreams,
      TransactionRepository transactionRepository,
      SessionController sessionController,
      BankEpics bankEpics,
      CurrencyRepository currencyRepository,
      OrderManager orderManager,
      CustomerManager customerEffects,
      AppPreferencesRepository appPreferencesRepository) {
    return checkNotNull(
        instance.createPresenter(
            activity,
            balanceStreams,
            transactionRepository,
            sessionController,
            bankEpics,
            currencyRepository,
            orderManager,
            customerEffects,
            appPreferencesRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
