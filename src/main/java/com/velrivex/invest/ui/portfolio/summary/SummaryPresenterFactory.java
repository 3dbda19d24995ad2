/*
 * Builds WalletPresenter instances under the Dagger Factory contract. The get path goes through
 * newPresenter to newPresenterFromProviders, which reads each of the five providers once per call
 * in parameter order and passes the values to the static providePresenter. SummaryComponent calls
 * that static method directly. It asks the module's createPresenter for the presenter and turns a
 * null result into a NullPointerException.
 */
package com.velrivex.invest.ui.portfolio.summary;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SummaryPresenterFactory implements Factory<WalletPresenter> {
  private WalletPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<BalanceStreams> balanceStreamsProvider;

  private Provider<BankEpics> banksProvider;

  private Provider<SessionController> summaryProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  /**
   * Nothing is validated at construction; a null provider fails only when a presenter is first
   * requested.
   */
  public SummaryPresenterFactory(WalletPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<BalanceStreams> balanceStreamsProvider, Provider<BankEpics> banksProvider, Provider<SessionController> summaryProvider, Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.balanceStreamsProvider = balanceStreamsProvider;
    this.banksProvider = banksProvider;
    this.summaryProvider = summaryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  @Override
  public WalletPresenter get() {
    return newPresenter();
  }

  public WalletPresenter newPresenter() {
    return newPresenterFromProviders(module, activityProvider, balanceStreamsProvider, banksProvider, summaryProvider, currencyRepositoryProvider);
  }

  /**
   * All five providers are read again for every presenter; no value is cached.
   */
  public static WalletPresenter newPresenterFromProviders(WalletPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<BalanceStreams> balanceStreamsProvider, Provider<BankEpics> banksProvider, Provider<SessionController> summaryProvider, Provider<CurrencyRepository> currencyRepositoryProvider) {
    return providePresenter(module, activityProvider.get(), balanceStreamsProvider.get(), banksProvider.get(), summaryProvider.get(), currencyRepositoryProvider.get());
  }

  public static WalletPresenter providePresenter(WalletPresenterFactory instance, BaseActivity activity, BalanceStreams balanceStreams, BankEpics bankEpics, SessionController summaryController, CurrencyRepository currencyRepository) {
    return checkNotNull(instance.createPresenter(activity, balanceStreams, bankEpics, summaryController, currencyRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
