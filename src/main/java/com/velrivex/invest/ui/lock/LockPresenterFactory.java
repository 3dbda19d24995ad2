package com.velrivex.invest.ui.lock;

import a.a.c_2;
import a.a.f;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.ui.BaseActivity;
import javax.a.a_2;

/**
 * Builds LockScreenPresenter. LockComponentImpl calls the static overloads with plain values.
 */
public final class LockPresenterFactory implements c_2<LockScreenPresenter> {
  private LockScreenPresenterProvider module;

  private a_2<BaseActivity> activityProvider;

  private a_2<LockScreenManager> lockManagerProvider;

  private a_2<SessionController> accountProvider;

  @Override
  public LockScreenPresenter get() {
    return providePresenter(module, activityProvider, lockManagerProvider, accountProvider);
  }

  /**
   * Calls get() on each provider once, in parameter order, before building.
   */
  public static LockScreenPresenter providePresenter(
      LockScreenPresenterProvider module,
      a_2<BaseActivity> activityProvider,
      a_2<LockScreenManager> lockManagerProvider,
      a_2<SessionController> accountProvider) {
    return providePresenter(module, activityProvider.get(), lockManagerProvider.get(), accountProvider.get());
  }

  /**
   * Delegates to the module's createPresenter in the order activity, lock manager, account.
   */
  public static LockScreenPresenter providePresenter(
      LockScreenPresenterProvider instance,
      BaseActivity activity,
      LockScreenManager lockManager,
      SessionController account) {
    return f.a(instance.createPresenter(activity, lockManager, account), "Cannot return null from a non-@Nullable @Provides method");
  }
}
