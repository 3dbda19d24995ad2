/*
 * Creates EmailVerificationPresenter objects. get and create resolve an activity, a
 * CustomerManager and an IdentityManager from the stored providers and pass them with the module
 * to provideVerifier, which asks the module for the presenter and rejects a null result.
 * EmailVerificationComponent also calls the static provideVerifier directly, with values it has
 * already fetched.
 */
package com.velrivex.invest.ui.onboarding.email;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmailVerificationModule_ProvideFactory implements Factory {

  private EmailVerificationPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerProvider;

  private Provider<IdentityManager> identityProvider;

  public EmailVerificationModule_ProvideFactory(EmailVerificationPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerProvider, Provider<IdentityManager> identityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerProvider = customerProvider;
    this.identityProvider = identityProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public EmailVerificationPresenter create() {
    return provide(module, activityProvider, customerProvider, identityProvider);
  }

  /**
   * Each provider's get() is called once per presenter, in argument order, so a provider that
   * builds on every get gives each presenter new inputs.
   */
  public static EmailVerificationPresenter provide(
      EmailVerificationPresenterFactory module,
      Provider<BaseActivity> activityProvider,
      Provider<CustomerManager> customerProvider,
      Provider<IdentityManager> identityProvider) {
    return provideVerifier(module, activityProvider.get(), customerProvider.get(), identityProvider.get());
  }

  /**
   * Throws NullPointerException with the message shown if createPresenter returns null.
   */
  public static EmailVerificationPresenter provideVerifier(EmailVerificationPresenterFactory module, BaseActivity activity, CustomerManager customerEffects, IdentityManager identityManager) {
    return Preconditions.checkNotNull(module.createPresenter(activity, customerEffects, identityManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
