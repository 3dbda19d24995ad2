/*
 * Builds ChangePasswordPresenter instances as a Dagger factory. It takes a BaseActivity and a
 * PasswordManager from its two providers and passes them to the module's createPresenter. The
 * instance get path and both static overloads end in the last static method, which rejects a null
 * result. Because get returns Object through the raw Factory type, callers that need the concrete
 * type use createPresenter.
 */
package com.velrivex.invest.ui.password.change;

import com.velrivex.invest.domain.password.PasswordManager;
import com.velrivex.invest.ui.BaseActivity;

public final class ChangePasswordPresenterFactory2 implements dagger.internal.Factory {
  private ChangePasswordPresenterFactory module;

  private javax.inject.Provider<BaseActivity> viewProvider;

  private javax.inject.Provider<PasswordManager> useCaseProvider;

  public ChangePasswordPresenterFactory2(ChangePasswordPresenterFactory module, javax.inject.Provider<BaseActivity> viewProvider, javax.inject.Provider<PasswordManager> useCaseProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public ChangePasswordPresenter createPresenter() {
    return createPresenter(module, viewProvider, useCaseProvider);
  }

  public static ChangePasswordPresenter createPresenter(ChangePasswordPresenterFactory module,
      javax.inject.Provider<BaseActivity> viewProvider, javax.inject.Provider<PasswordManager> useCaseProvider) {
    // Calls get on both providers on every call, so each call builds a new presenter from whatever
    // the providers return at that moment.
    return createPresenter(module, viewProvider.get(), useCaseProvider.get());
  }

  public static ChangePasswordPresenter createPresenter(ChangePasswordPresenterFactory module,
      BaseActivity view, PasswordManager useCase) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null to the caller.
    return dagger.internal.Preconditions.checkNotNull(module.createPresenter(view, useCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
