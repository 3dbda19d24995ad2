/*
 * Wraps ResetPasswordModule.providePresenter as a factory. get and getResetHelper resolve the
 * activity and password manager providers on each call and hand the results to the module. The
 * static helpers let callers such as ResetPasswordComponentImpl pass ready instances instead of
 * providers. A null presenter from the module raises NullPointerException.
 */
package com.velrivex.invest.ui.password.reset;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.password.PasswordManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResetPasswordFactory implements Factory<ResetPasswordPresenter> {
  private Provider<BaseActivity> activity;

  private Provider<PasswordManager> passwordManager;

  private ResetPasswordModule module;

  public ResetPasswordFactory(Provider<BaseActivity> activity, Provider<PasswordManager> passwordManager, ResetPasswordModule module) {
    this.activity = activity;
    this.passwordManager = passwordManager;
    this.module = module;
  }

  @Override
  public ResetPasswordPresenter get() {
    return getResetHelper();
  }

  public ResetPasswordPresenter getResetHelper() {
    return provideResetHelper(module, activity, passwordManager);
  }

  public static ResetPasswordPresenter provideResetHelper(
      ResetPasswordModule instance,
      Provider<BaseActivity> activity,
      Provider<PasswordManager> passwordManager) {
    // Both providers are resolved at call time, activity first, before the module is invoked.
    return provideResetHelperInstance(instance, activity.get(), passwordManager.get());
  }

  /**
   * Nothing is cached at this level; each call goes back to the module.
   */
  public static ResetPasswordPresenter provideResetHelperInstance(
      ResetPasswordModule instance, BaseActivity activity, PasswordManager passwordManager) {
    return checkNotNull(
        instance.providePresenter(activity, passwordManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
