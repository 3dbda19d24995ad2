/*
 * Turns an IdvPresenterFactory module plus four inputs into an IdvPresenter. The instance form
 * keeps providers and resolves them only in get(). The provider overload calls each get() once and
 * passes the results to the value overload. The value overload delegates to the module and rejects
 * a null result.
 */
package com.velrivex.invest.ui.idv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

/**
 * Builds IdvPresenter. IdvComponentImpl uses the static overloads, passing plain values.
 */
public final class IdvPresenterFactory_ProviderModule_ProvidePresenterFactory implements Factory<IdvPresenter> {
  private IdvPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<ScanReferenceProcessor> featureGateProvider;

  private Provider<SessionController> accountProvider;

  private Provider<StringPreference> preferenceStoreAProvider;

  /**
   * Stores the providers without calling them; nothing is fetched until get() runs.
   */
  public IdvPresenterFactory_ProviderModule_ProvidePresenterFactory(IdvPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<ScanReferenceProcessor> featureGateProvider, Provider<SessionController> accountProvider, Provider<StringPreference> preferenceStoreAProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.featureGateProvider = featureGateProvider;
    this.accountProvider = accountProvider;
    this.preferenceStoreAProvider = preferenceStoreAProvider;
  }

  @Override
  public IdvPresenter get() {
    return providePresenter(module, activityProvider, featureGateProvider, accountProvider, preferenceStoreAProvider);
  }

  public static IdvPresenter providePresenter(
      IdvPresenterFactory module,
      Provider<BaseActivity> activityProvider,
      Provider<ScanReferenceProcessor> featureGateProvider,
      Provider<SessionController> accountProvider,
      Provider<StringPreference> preferenceStoreAProvider) {
    // Java evaluates the four get() calls left to right, so the activity is fetched first and
    // preferenceStoreA last; an exception from any of them stops the rest.
    return providePresenter(module, activityProvider.get(), featureGateProvider.get(), accountProvider.get(), preferenceStoreAProvider.get());
  }

  public static IdvPresenter providePresenter(
      IdvPresenterFactory instance,
      BaseActivity activity,
      ScanReferenceProcessor featureGate,
      SessionController account,
      StringPreference preferenceStoreA) {
    // A null from the module becomes a NullPointerException here, so callers never receive null.
    return Preconditions.checkNotNull(instance.providePresenter(activity, featureGate, account, preferenceStoreA), "Cannot return null from a non-@Nullable @Provides method");
  }
}
