package com.velrivex.invest.ui.banks.tickle;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.ProfileActivity2;
import javax.a.a_2;

/**
 * get() is declared to return Object, so callers must cast the result to VerifyBankPresenter.
 */
public final class VerifyBankPresenterFactory2 implements a.a.c_2 {
  private VerifyBankPresenterFactory presenterFactory;

  private a_2<ProfileActivity2> activityProvider;

  private a_2<BankEpics> bankEpicsProvider;

  @Override
  public Object get() {
    return providePresenter();
  }

  public VerifyBankPresenter providePresenter() {
    return providePresenter(this.presenterFactory, this.activityProvider, this.bankEpicsProvider);
  }

  /**
   * Calls get() on both providers on every call, then passes the values to the overload below.
   */
  public static VerifyBankPresenter providePresenter(VerifyBankPresenterFactory instance,
      a_2<ProfileActivity2> activityProvider, a_2<BankEpics> bankEpicsProvider) {
    return providePresenter(instance, activityProvider.get(), bankEpicsProvider.get());
  }

  public static VerifyBankPresenter providePresenter(VerifyBankPresenterFactory instance,
        ProfileActivity2 activity, BankEpics bankEpics) {
    // The message states that createPresenter must not return null from this method.
    return a.a.f.a(instance.createPresenter(activity, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
