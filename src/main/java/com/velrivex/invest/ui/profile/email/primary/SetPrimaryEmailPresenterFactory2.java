/*
 * Builds a SetPrimaryEmailPresenter by calling the module's createPresenter with an activity and
 * an IdentityManager. get goes through create to the static create, which reads both providers on
 * every call, so each get leads to a new createPresenter call. The static providePresenter can
 * also be called without an instance, as the set-primary-email component does. A null presenter
 * raises NullPointerException with the quoted message.
 */
package com.velrivex.invest.ui.profile.email.primary;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetPrimaryEmailPresenterFactory2 implements Factory<SetPrimaryEmailPresenter> {
  private Provider<IdentityManager> accountProvider;

  private Provider<BaseActivity> activityProvider;

  private SetPrimaryEmailPresenterFactory module;

  /**
   * Constructor order is account, activity, module, while the static create takes module,
   * activity, account.
   */
  public SetPrimaryEmailPresenterFactory2(Provider<IdentityManager> accountProvider, Provider<BaseActivity> activityProvider, SetPrimaryEmailPresenterFactory module) {
    this.accountProvider = accountProvider;
    this.activityProvider = activityProvider;
    this.module = module;
  }

  @Override
public SetPrimaryEmailPresenter get() {
    return create();
  }

  public  SetPrimaryEmailPresenter create() {
    return create(module, activityProvider, accountProvider);
  }

  public static  SetPrimaryEmailPresenter create(SetPrimaryEmailPresenterFactory module,
        Provider<BaseActivity> activityProvider,
        Provider<IdentityManager> accountProvider) {
    return providePresenter(module, activityProvider.get(), accountProvider.get());
  }

  public static  SetPrimaryEmailPresenter providePresenter(
      SetPrimaryEmailPresenterFactory instance, BaseActivity activity, IdentityManager repository) {
    return checkNotNull(instance.createPresenter(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
