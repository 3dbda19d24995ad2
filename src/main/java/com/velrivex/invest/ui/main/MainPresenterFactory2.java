/*
 * Builds a MainPresenter for injection by resolving eleven providers and passing the values to
 * MainPresenterFactory.providePresenter. A Factory instance stores the providers. Its get() and
 * provide() go through the static create(), which calls get() on each provider and passes the
 * results to the static provideMainPresenter(), where the presenter is null-checked.
 * DaggerMainComponent skips the instance path and calls provideMainPresenter with values it has
 * already fetched, so both paths end in the same null check.
 */
package com.velrivex.invest.ui.main;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class MainPresenterFactory2 implements Factory {
  /**
   * The module whose providePresenter builds the presenter. It is held as an object, not a
   * provider, so every presenter from this factory comes from the same module.
   */
  private MainPresenterFactory mainPresenterFactory;

  private Provider<BaseActivity> activityProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<BankEpics> bankEpicsProvider;

  private Provider<AppPreferencesRepository> appPreferencesRepositoryProvider;

  private Provider<TransactionRepository> transactionRepositoryProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  private Provider<BooleanPreference2> booleanPreferenceProvider;

  private Provider<CollectionRepository> collectionRepositoryProvider;

  private Provider<OrderManager> orderManagerProvider;

  private Provider<CustomerManager> customerManagerProvider;

  /**
   * Stores the providers without calling them or null-checking them. Nothing is resolved until
   * get(), so a failing provider fails only when a presenter is requested.
   */
  public MainPresenterFactory2(MainPresenterFactory mainPresenterFactory, Provider<BaseActivity> activityProvider, Provider<SessionController> sessionControllerProvider, Provider<BankEpics> bankEpicsProvider, Provider<AppPreferencesRepository> appPreferencesRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<BooleanPreference2> booleanPreferenceProvider, Provider<CollectionRepository> collectionRepositoryProvider, Provider<OrderManager> orderManagerProvider, Provider<CustomerManager> customerManagerProvider) {
    this.mainPresenterFactory = mainPresenterFactory;
    this.activityProvider = activityProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.bankEpicsProvider = bankEpicsProvider;
    this.appPreferencesRepositoryProvider = appPreferencesRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.booleanPreferenceProvider = booleanPreferenceProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.customerManagerProvider = customerManagerProvider;
  }

  /**
   * The raw Factory type forces an Object return; provide() offers the typed MainPresenter.
   */
  @Override
  public Object get() {
    return provide();
  }

  /**
   * Resolves all eleven providers on every call, so unscoped providers yield fresh dependencies each
   * time.
   */
  public MainPresenter provide() {
    return create(mainPresenterFactory, activityProvider, sessionControllerProvider, bankEpicsProvider, appPreferencesRepositoryProvider, transactionRepositoryProvider, currencyRepositoryProvider, booleanPreferenceProvider, collectionRepositoryProvider, orderManagerProvider, customerManagerProvider);
  }

  /**
   * Java evaluates arguments left to right, so the providers run from activity to customers in
   * that order, and an exception stops the rest. For example, if appPreferencesRepositoryProvider
   * throws, the activity, session and bank providers have run and the last seven have not.
   */
  public static MainPresenter create(MainPresenterFactory mainPresenterFactory, Provider<BaseActivity> activityProvider, Provider<SessionController> sessionControllerProvider, Provider<BankEpics> bankEpicsProvider, Provider<AppPreferencesRepository> appPreferencesRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<BooleanPreference2> booleanPreferenceProvider, Provider<CollectionRepository> collectionRepositoryProvider, Provider<OrderManager> orderManagerProvider, Provider<CustomerManager> customerManagerProvider) {
    return provideMainPresenter(mainPresenterFactory, activityProvider.get(), sessionControllerProvider.get(), bankEpicsProvider.get(), appPreferencesRepositoryProvider.get(), transactionRepositoryProvider.get(), currencyRepositoryProvider.get(), booleanPreferenceProvider.get(), collectionRepositoryProvider.get(), orderManagerProvider.get(), customerManagerProvider.get());
  }

  public static MainPresenter provideMainPresenter(MainPresenterFactory instance, BaseActivity activity, SessionController session, BankEpics bankRepository, AppPreferencesRepository remoteConfig, TransactionRepository transactions, CurrencyRepository fundRepository, BooleanPreference2 rateRepository, CollectionRepository profile, OrderManager orders, CustomerManager customers) {
    return checkNotNull(instance.providePresenter(activity, session, bankRepository, remoteConfig, transactions, fundRepository, rateRepository, profile, orders, customers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
