package com.velrivex.invest.ui.banks.tickle;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.ProfileActivity2;
import javax.inject.Provider;

/**
 * get() is declared to return Object, so callers must cast the result to AddAchBankPresenter.
 */
public final class PresenterFactory implements dagger.internal.Factory {
  private AddAchBankPresenterProvider presenterProvider;

  private Provider<ProfileActivity2> activityProvider;

  private Provider<BankEpics> bankEpicsProvider;

  @Override
  public Object get() {
    return providePresenter();
  }

  public AddAchBankPresenter providePresenter() {
    return providePresenter(this.presenterProvider, this.activityProvider, this.bankEpicsProvider);
  }

  /**
   * Calls get() on both providers on every call, then passes the values to the overload below.
   */
  public static AddAchBankPresenter providePresenter(AddAchBankPresenterProvider instance,
      Provider<ProfileActivity2> activityProvider, Provider<BankEpics> bankEpicsProvider) {
    return providePresenter(instance, activityProvider.get(), bankEpicsProvider.get());
  }

  public static AddAchBankPresenter providePresenter(AddAchBankPresenterProvider instance,
        ProfileActivity2 activity, BankEpics bankEpics) {
    // The message states that createPresenter must not return null from this method.
    return dagger.internal.Preconditions.checkNotNull(instance.createPresenter(activity, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
