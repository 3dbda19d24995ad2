/*
 * Supplies CompleteProfilePresenter objects through the Dagger Factory interface. get and
 * newPresenter route the stored module and six providers into newPresenterFromProviders, which
 * calls each provider's get() once in parameter order and forwards the values to the static
 * providePresenter. That static method is the shared end point PortfolioComponent calls with
 * values taken straight from its graph. It rejects a null presenter from the module with a
 * NullPointerException.
 */
package com.velrivex.invest.ui.portfolio.injection;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<CompleteProfilePresenter> {
  private ProfilePresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<BankEpics> banksProvider;

  private Provider<SessionController> summaryProvider;

  private Provider<OrderManager> accountsProvider;

  private Provider<CustomerManager> userProvider;

  private Provider<AppPreferencesRepository> holdingsProvider;

  /**
   * Providers are stored without checks, and nothing is resolved until a presenter is requested.
   */
  public PresenterFactory(ProfilePresenterFactory module, Provider<BaseActivity> activityProvider, Provider<BankEpics> banksProvider, Provider<SessionController> summaryProvider, Provider<OrderManager> accountsProvider, Provider<CustomerManager> userProvider, Provider<AppPreferencesRepository> holdingsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.banksProvider = banksProvider;
    this.summaryProvider = summaryProvider;
    this.accountsProvider = accountsProvider;
    this.userProvider = userProvider;
    this.holdingsProvider = holdingsProvider;
  }

  @Override
  public CompleteProfilePresenter get() {
    return newPresenter();
  }

  public CompleteProfilePresenter newPresenter() {
    return newPresenterFromProviders(module, activityProvider, banksProvider, summaryProvider, accountsProvider, userProvider, holdingsProvider);
  }

  /**
   * Six provider reads happen per call; no value is cached between presenters.
   */
  public static CompleteProfilePresenter newPresenterFromProviders(ProfilePresenterFactory module, Provider<BaseActivity> activityProvider, Provider<BankEpics> banksProvider, Provider<SessionController> summaryProvider, Provider<OrderManager> accountsProvider, Provider<CustomerManager> userProvider, Provider<AppPreferencesRepository> holdingsProvider) {
    return providePresenter(module, activityProvider.get(), banksProvider.get(), summaryProvider.get(), accountsProvider.get(), userProvider.get(), holdingsProvider.get());
  }

  public static CompleteProfilePresenter providePresenter(ProfilePresenterFactory instance, BaseActivity activity, BankEpics epics, SessionController summary, OrderManager accounts, CustomerManager user, AppPreferencesRepository holdings) {
    return checkNotNull(instance.createPresenter(activity, epics, summary, accounts, user, holdings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
