/*
 * Builds VerifyEmailPresenter instances. The instance form holds the module and three providers,
 * and each get or create call resolves the activity, customer manager and router from them, then
 * asks the module for a presenter. The static providePresenter takes values that are already
 * resolved, which lets a component that holds its own scoped objects reuse the same null check.
 */
package com.velrivex.invest.ui.onboarding.email;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmailPresenterFactory implements Factory {

  private VerifyEmailPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerProvider;

  private Provider<AppRouter> appRouterProvider;

  public EmailPresenterFactory(VerifyEmailPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerProvider, Provider<AppRouter> appRouterProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerProvider = customerProvider;
    this.appRouterProvider = appRouterProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public VerifyEmailPresenter create() {
    return provide(module, activityProvider, customerProvider, appRouterProvider);
  }

  /**
   * Calls get() on each provider once per presenter, in argument order: activity, customer,
   * router.
   */
  public static VerifyEmailPresenter provide(
      VerifyEmailPresenterFactory module,
      Provider<BaseActivity> activityProvider,
      Provider<CustomerManager> customerProvider,
      Provider<AppRouter> appRouterProvider) {
    return providePresenter(module, activityProvider.get(), customerProvider.get(), appRouterProvider.get());
  }

  /**
   * A null from module.createPresenter throws NullPointerException with the message shown instead
   * of being returned.
   */
  public static VerifyEmailPresenter providePresenter(VerifyEmailPresenterFactory module, BaseActivity activity, CustomerManager customerEffects, AppRouter appRouter) {
    return Preconditions.checkNotNull(module.createPresenter(activity, customerEffects, appRouter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
