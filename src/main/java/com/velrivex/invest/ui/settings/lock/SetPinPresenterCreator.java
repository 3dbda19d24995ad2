/*
 * Builds SetPinPresenter objects by handing an activity and a LockScreenManager to a
 * SetPinPresenterProvider. It works either as a Factory over providers or through static methods
 * that take resolved values.
 */
package com.velrivex.invest.ui.settings.lock;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetPinPresenterCreator implements Factory<SetPinPresenter> {
  private SetPinPresenterProvider setPinPresenterProvider;

  private Provider<BaseActivity> activityProvider;

  private Provider<LockScreenManager> lockScreenManagerProvider;

  public SetPinPresenterCreator(SetPinPresenterProvider setPinPresenterProvider, Provider<BaseActivity> activityProvider, Provider<LockScreenManager> lockScreenManagerProvider) {
    this.setPinPresenterProvider = setPinPresenterProvider;
    this.activityProvider = activityProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  /**
   * Each get re-reads both providers and calls the module again, with no caching in this class.
   */
  @Override
  public SetPinPresenter get() {
    return create();
  }

  public SetPinPresenter create() {
    return createWithProviders(setPinPresenterProvider, activityProvider, lockScreenManagerProvider);
  }

  /**
   * Calls the activity provider first and the lock manager provider second, each once, and then
   * delegates to createPresenter.
   */
  public static SetPinPresenter createWithProviders(SetPinPresenterProvider setPinPresenterProvider, Provider<BaseActivity> activityProvider, Provider<LockScreenManager> lockScreenManagerProvider) {
    return createPresenter(setPinPresenterProvider, activityProvider.get(), lockScreenManagerProvider.get());
  }

  /**
   * Calls providePresenter directly, converting a null result into NullPointerException with the
   * message below. SetPinComponentImpl uses this static entry point with values it has already
   * resolved.
   */
  public static SetPinPresenter createPresenter(SetPinPresenterProvider instance, BaseActivity activity, LockScreenManager lockScreenManager) {
    return checkNotNull(instance.providePresenter(activity, lockScreenManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
