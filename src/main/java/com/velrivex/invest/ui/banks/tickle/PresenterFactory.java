/*
 * Builds AddAchBankPresenter objects by calling createPresenter on an AddAchBankPresenterProvider
 * with a BaseActivity and a BankEpics, and turns a null result into NullPointerException. As a
 * Factory, get() resolves both Providers at call time and yields a new presenter each time. The
 * static overloads let a caller skip the instance and pass either Providers or ready values.
 */
package com.velrivex.invest.ui.banks.tickle;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class PresenterFactory implements dagger.internal.Factory {
  private AddAchBankPresenterProvider presenterProvider;

  private Provider<BaseActivity> activityProvider;

  private Provider<BankEpics> bankEpicsProvider;

  public PresenterFactory(AddAchBankPresenterProvider presenterProvider, Provider<BaseActivity> activityProvider, Provider<BankEpics> bankEpicsProvider) {
    this.presenterProvider = presenterProvider;
    this.activityProvider = activityProvider;
    this.bankEpicsProvider = bankEpicsProvider;
  }

  @Override
  public Object get() {
    return providePresenter();
  }

  public AddAchBankPresenter providePresenter() {
    return providePresenter(this.presenterProvider, this.activityProvider, this.bankEpicsProvider);
  }

  public static AddAchBankPresenter providePresenter(AddAchBankPresenterProvider instance,
      Provider<BaseActivity> activityProvider, Provider<BankEpics> bankEpicsProvider) {
    // Java evaluates arguments left to right, so the activity provider is resolved before the
    // BankEpics provider.
    return providePresenter(instance, activityProvider.get(), bankEpicsProvider.get());
  }

  public static AddAchBankPresenter providePresenter(AddAchBankPresenterProvider instance,
        BaseActivity activity, BankEpics bankEpics) {
    return dagger.internal.Preconditions.checkNotNull(instance.createPresenter(activity, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
