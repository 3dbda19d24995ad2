/*
 * Builds a LockScreenPresenter from a LockScreenPresenterProvider module. The instance form stores
 * providers and resolves them only when get() runs. The static provider overload unwraps each
 * provider once, in the order activity, lock manager, account, and hands the plain values to the
 * value overload. The value overload calls createPresenter and rejects a null result.
 */
package com.velrivex.invest.ui.lock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class LockPresenterFactory implements Factory<LockScreenPresenter> {
  private LockScreenPresenterProvider module;

  private Provider<BaseActivity> activityProvider;

  private Provider<LockScreenManager> lockManagerProvider;

  private Provider<SessionController> accountProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched at construction.
   */
  public LockPresenterFactory(LockScreenPresenterProvider module, Provider<BaseActivity> activityProvider, Provider<LockScreenManager> lockManagerProvider, Provider<SessionController> accountProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.lockManagerProvider = lockManagerProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public LockScreenPresenter get() {
    return providePresenter(module, activityProvider, lockManagerProvider, accountProvider);
  }

  public static LockScreenPresenter providePresenter(
      LockScreenPresenterProvider module,
      Provider<BaseActivity> activityProvider,
      Provider<LockScreenManager> lockManagerProvider,
      Provider<SessionController> accountProvider) {
    // Java evaluates the three get() calls left to right, so an exception from the activity
    // provider stops the other two from being called.
    return providePresenter(module, activityProvider.get(), lockManagerProvider.get(), accountProvider.get());
  }

  public static LockScreenPresenter providePresenter(
      LockScreenPresenterProvider instance,
      BaseActivity activity,
      LockScreenManager lockManager,
      SessionController account) {
    // A null from createPresenter turns into a NullPointerException with the message shown, so no
    // caller receives null.
    return Preconditions.checkNotNull(instance.createPresenter(activity, lockManager, account), "Cannot return null from a non-@Nullable @Provides method");
  }
}
