package com.velrivex.invest.ui.facebook;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.ProfileActivity2;

/**
 * get() resolves the activity and session providers on every call, giving a new presenter each
 * time.
 */
public final class FacebookPresenterFactory implements a.a.c_2 {
  private FacebookAuthPresenterProvider facebookModule;

  private javax.a.a_2<ProfileActivity2> contextProvider;

  private javax.a.a_2<SessionController> modelProvider;

  @Override
  public FacebookAuthPresenter get() {
    return createPresenter();
  }

  public FacebookAuthPresenter createPresenter() {
    return createPresenter(facebookModule, contextProvider, modelProvider);
  }

  public static FacebookAuthPresenter createPresenter(
      FacebookAuthPresenterProvider facebookModule,
      javax.a.a_2<ProfileActivity2> contextProvider,
      javax.a.a_2<SessionController> modelProvider) {
    return providePresenter(facebookModule, contextProvider.get(), modelProvider.get());
  }

  /**
   * Static entry point used by FacebookComponentImpl, which passes appComponent.getAppInfo() as
   * the model.
   */
  public static FacebookAuthPresenter providePresenter(FacebookAuthPresenterProvider facebookModule,
      ProfileActivity2 context, SessionController model) {
    return a.a.f.a(facebookModule.obtainPresenter(context, model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
