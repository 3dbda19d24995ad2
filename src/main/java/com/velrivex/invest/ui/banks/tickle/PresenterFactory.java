package com.velrivex.invest.ui.banks.tickle;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.ProfileActivity2;
import javax.a.a_2;

/**
 * get() is declared to return Object, so callers must cast the result to AddAchBankPresenter.
 */
public final class PresenterFactory implements a.a.c_2 {
  private AddAchBankPresenterProvider presenterProvider;

  private a_2<ProfileActivity2> activityProvider;

  private a_2<BankEpics> bankEpicsProvider;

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
      a_2<ProfileActivity2> activityProvider, a_2<BankEpics> bankEpicsProvider) {
    return providePresenter(instance, activityProvider.get(), bankEpicsProvider.get());
  }

  public static AddAchBankPresenter providePresenter(AddAchBankPresenterProvider instance,
        ProfileActivity2 activity, BankEpics bankEpics) {
    // The message states that createPresenter must not return null from this method.
    return a.a.f.a(instance.createPresenter(activity, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
