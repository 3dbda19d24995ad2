/*
 * Builds ForgotPasswordViewModel instances as a Dagger factory, taking a BaseActivity and a
 * PasswordManager from its providers and passing them to the module's providePresenter. The get
 * path and both static overloads end in the final static method, which rejects a null result. get
 * returns Object because Factory is used as a raw type.
 */
package com.velrivex.invest.ui.password.forgot;

import com.velrivex.invest.domain.password.PasswordManager;
import com.velrivex.invest.ui.BaseActivity;

public final class ForgotPasswordPresenterFactory implements dagger.internal.Factory {
  private ForgotPasswordModule module;

  private javax.inject.Provider<BaseActivity> viewProvider;

  private javax.inject.Provider<PasswordManager> useCaseProvider;

  public ForgotPasswordPresenterFactory(ForgotPasswordModule module, javax.inject.Provider<BaseActivity> viewProvider, javax.inject.Provider<PasswordManager> useCaseProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public ForgotPasswordViewModel createPresenter() {
    return createPresenter(module, viewProvider, useCaseProvider);
  }

  public static ForgotPasswordViewModel createPresenter(ForgotPasswordModule module,
      javax.inject.Provider<BaseActivity> viewProvider, javax.inject.Provider<PasswordManager> useCaseProvider) {
    // Reads both providers on every call, so each call produces a new view model from their
    // current values.
    return createPresenter(module, viewProvider.get(), useCaseProvider.get());
  }

  public static ForgotPasswordViewModel createPresenter(ForgotPasswordModule module,
      BaseActivity view, PasswordManager useCase) {
    // A null from providePresenter becomes a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.providePresenter(view, useCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
