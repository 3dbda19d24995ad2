/*
 * Builds a FacebookPresenter by pulling a view and an IdentityManager from providers and handing
 * them to the FacebookModule's providePresenter. The instance methods get and create resolve both
 * providers again on every call, so nothing is cached here. The static createFromProviders and
 * providePresenter let a caller skip the instance and pass providers or ready values instead.
 * providePresenter throws NullPointerException if the module returns null.
 */
package com.velrivex.invest.ui.settings.facebook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class FacebookPresenterFactory implements Factory {
  /**
   * Holds the FacebookModule whose providePresenter builds each presenter, whatever the field name
   * suggests.
   */
  private FacebookModule appComponent;

  private Provider<BaseActivity> viewProvider;

  private Provider<IdentityManager> identityManagerProvider;

  public FacebookPresenterFactory(FacebookModule appComponent, Provider<BaseActivity> viewProvider, Provider<IdentityManager> identityManagerProvider) {
    this.appComponent = appComponent;
    this.viewProvider = viewProvider;
    this.identityManagerProvider = identityManagerProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public FacebookPresenter create() {
    return createFromProviders(appComponent, viewProvider, identityManagerProvider);
  }

  public static FacebookPresenter createFromProviders(
      FacebookModule appComponent,
      Provider<BaseActivity> viewProvider,
      Provider<IdentityManager> identityManagerProvider) {
    // Both providers are asked here, once per presenter, in argument order: the view first, then
    // the identity manager.
    return providePresenter(appComponent, viewProvider.get(), identityManagerProvider.get());
  }

  public static FacebookPresenter providePresenter(
      FacebookModule instance, BaseActivity view, IdentityManager identityManager) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, identityManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
