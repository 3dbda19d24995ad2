package com.velrivex.invest.ui.settings.facebook;

import a.a.c_2;
import a.a.f;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import javax.a.a_2;

/**
 * Produces FacebookPresenter instances from a FacebookModule, a view provider and an
 * identity-manager provider.
 */
public final class FacebookPresenterFactory implements c_2 {
  private FacebookModule appComponent;

  private a_2<BaseActivity> viewProvider;

  private a_2<IdentityManager> identityManagerProvider;

  @Override
  public Object get() {
    return create();
  }

  public FacebookPresenter create() {
    return createFromProviders(appComponent, viewProvider, identityManagerProvider);
  }

  /**
   * Resolves each provider once per call, so every create() asks the module for a new presenter.
   */
  public static FacebookPresenter createFromProviders(
      FacebookModule appComponent,
      a_2<BaseActivity> viewProvider,
      a_2<IdentityManager> identityManagerProvider) {
    return providePresenter(appComponent, viewProvider.get(), identityManagerProvider.get());
  }

  /**
   * The static form lets a component pass values it has already resolved, without building
   * provider objects.
   */
  public static FacebookPresenter providePresenter(
      FacebookModule instance, BaseActivity view, IdentityManager identityManager) {
    return f.a(
        instance.providePresenter(view, identityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
