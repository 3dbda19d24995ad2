/*
 * Produces LockSettingPresenter objects by passing an activity and a LockScreenManager to a
 * LockSettingPresenterFactory. It can act as a Factory that holds providers, or be used through
 * its static helpers with values already resolved.
 */
package com.velrivex.invest.ui.settings.lock;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LockSettingPresenterCreator implements Factory<LockSettingPresenter> {
  private LockSettingPresenterFactory lockSettingPresenterFactory;

  private Provider<BaseActivity> activityProvider;

  private Provider<LockScreenManager> lockScreenManagerProvider;

  public LockSettingPresenterCreator(LockSettingPresenterFactory lockSettingPresenterFactory, Provider<BaseActivity> activityProvider, Provider<LockScreenManager> lockScreenManagerProvider) {
    this.lockSettingPresenterFactory = lockSettingPresenterFactory;
    this.activityProvider = activityProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  /**
   * Each get reads both providers and calls the factory again; this class caches nothing.
   */
  @Override
  public LockSettingPresenter get() {
    return create();
  }

  public LockSettingPresenter create() {
    return createWithProviders(lockSettingPresenterFactory, activityProvider, lockScreenManagerProvider);
  }

  /**
   * Resolves the activity provider first and the lock manager provider second, each exactly once,
   * then delegates.
   */
  public static LockSettingPresenter createWithProviders(LockSettingPresenterFactory lockSettingPresenterFactory, Provider<BaseActivity> activityProvider, Provider<LockScreenManager> lockScreenManagerProvider) {
    return createPresenter(lockSettingPresenterFactory, activityProvider.get(), lockScreenManagerProvider.get());
  }

  /**
   * Calls providePresenter directly, and a null result becomes NullPointerException with the
   * message below instead of being returned. The component uses this static form with values it
   * has already resolved.
   */
  public static LockSettingPresenter createPresenter(LockSettingPresenterFactory instance, BaseActivity activity, LockScreenManager lockScreenManager) {
    return checkNotNull(instance.providePresenter(activity, lockScreenManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
