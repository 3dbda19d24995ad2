package com.velrivex.invest.ui.idv;

import a.a.c_2;
import a.a.f;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.BaseActivity;
import javax.a.a_2;

/**
 * Builds IdvViewModel. IdvComponentImpl uses the static overloads, passing plain values.
 */
public final class IdvPresenterFactory_ProviderModule_ProvidePresenterFactory implements c_2<IdvViewModel> {
  private IdvPresenterFactory module;

  private a_2<BaseActivity> activityProvider;

  private a_2<ScanReferenceProcessor> featureGateProvider;

  private a_2<SessionController> accountProvider;

  private a_2<StringPreference> preferenceStoreAProvider;

  @Override
  public IdvViewModel get() {
    return providePresenter(module, activityProvider, featureGateProvider, accountProvider, preferenceStoreAProvider);
  }

  /**
   * Calls get() on each provider once, in parameter order, then builds from the resolved values.
   */
  public static IdvViewModel providePresenter(
      IdvPresenterFactory module,
      a_2<BaseActivity> activityProvider,
      a_2<ScanReferenceProcessor> featureGateProvider,
      a_2<SessionController> accountProvider,
      a_2<StringPreference> preferenceStoreAProvider) {
    return providePresenter(module, activityProvider.get(), featureGateProvider.get(), accountProvider.get(), preferenceStoreAProvider.get());
  }

  /**
   * Delegates to the module's providePresenter, keeping the argument order: activity, feature
   * gate, account, preference store A.
   */
  public static IdvViewModel providePresenter(
      IdvPresenterFactory instance,
      BaseActivity activity,
      ScanReferenceProcessor featureGate,
      SessionController account,
      StringPreference preferenceStoreA) {
    return f.a(instance.providePresenter(activity, featureGate, account, preferenceStoreA), "Cannot return null from a non-@Nullable @Provides method");
  }
}
