/*
 * Produces a FacebookAuthPresenter by reading an activity and a session controller from providers
 * and passing them to the module's obtainPresenter. Calls flow from get to the instance
 * createPresenter, then the static createPresenter, then providePresenter. Nothing is cached, so
 * each get reads both providers again and calls the module again.
 */
package com.velrivex.invest.ui.facebook;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;

public final class FacebookPresenterFactory implements dagger.internal.Factory {
  private FacebookAuthPresenterProvider facebookModule;

  private javax.inject.Provider<BaseActivity> contextProvider;

  private javax.inject.Provider<SessionController> modelProvider;

  public FacebookPresenterFactory(FacebookAuthPresenterProvider facebookModule, javax.inject.Provider<BaseActivity> contextProvider, javax.inject.Provider<SessionController> modelProvider) {
    this.facebookModule = facebookModule;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public FacebookAuthPresenter get() {
    return createPresenter();
  }

  public FacebookAuthPresenter createPresenter() {
    return createPresenter(facebookModule, contextProvider, modelProvider);
  }

  public static FacebookAuthPresenter createPresenter(
      FacebookAuthPresenterProvider facebookModule,
      javax.inject.Provider<BaseActivity> contextProvider,
      javax.inject.Provider<SessionController> modelProvider) {
    // Providers are read left to right, activity first, so the activity is obtained before the
    // session controller.
    return providePresenter(facebookModule, contextProvider.get(), modelProvider.get());
  }

  /**
   * FacebookComponentImpl calls this static form directly with objects it already holds, skipping
   * the providers; a null from obtainPresenter throws NullPointerException with the message below.
   */
  public static FacebookAuthPresenter providePresenter(FacebookAuthPresenterProvider facebookModule,
      BaseActivity context, SessionController model) {
    return dagger.internal.Preconditions.checkNotNull(facebookModule.obtainPresenter(context, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
