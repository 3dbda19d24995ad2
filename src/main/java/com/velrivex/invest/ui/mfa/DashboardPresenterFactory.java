/*
 * Produces an MfaPresenter by reading an activity and a session controller from providers and
 * passing them to the module's createPresenter. Calls flow from get to the instance
 * createPresenter, then the static createPresenter, then providePresenter. Nothing is cached, so
 * each get reads both providers and calls the module again.
 */
package com.velrivex.invest.ui.mfa;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;

public final class DashboardPresenterFactory implements dagger.internal.Factory {
  private MfaPresenterFactory dashboardModule;

  private javax.inject.Provider<BaseActivity> contextProvider;

  private javax.inject.Provider<SessionController> modelProvider;

  public DashboardPresenterFactory(MfaPresenterFactory dashboardModule, javax.inject.Provider<BaseActivity> contextProvider, javax.inject.Provider<SessionController> modelProvider) {
    this.dashboardModule = dashboardModule;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MfaPresenter get() {
    return createPresenter();
  }

  public MfaPresenter createPresenter() {
    return createPresenter(dashboardModule, contextProvider, modelProvider);
  }

  public static MfaPresenter createPresenter(MfaPresenterFactory dashboardModule,
      javax.inject.Provider<BaseActivity> contextProvider,
      javax.inject.Provider<SessionController> modelProvider) {
    return providePresenter(dashboardModule, contextProvider.get(), modelProvider.get());
  }

  /**
   * DashboardComponentImpl calls this static form directly; a null from the module throws
   * NullPointerException.
   */
  public static MfaPresenter providePresenter(MfaPresenterFactory dashboardModule,
      BaseActivity context, SessionController model) {
    return dagger.internal.Preconditions.checkNotNull(dashboardModule.createPresenter(context, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
