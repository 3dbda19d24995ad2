package com.velrivex.invest.ui.settings.limits;

import a.a.c_2;
import a.a.f;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.limits.LimitsProvider;
import com.velrivex.invest.ui.BaseActivity;
import javax.a.a_2;

/**
 * Produces LimitsViewModel instances from a LimitsModule and providers for the view, currency
 * repository and limits provider.
 */
public final class LimitsPresenterFactory implements c_2 {
  private LimitsModule appComponent;

  private a_2<BaseActivity> viewProvider;

  private a_2<CurrencyRepository> balanceProvider;

  private a_2<LimitsProvider> limitsProvider;

  @Override
  public Object get() {
    return create();
  }

  public LimitsViewModel create() {
    return createFromProviders(appComponent, viewProvider, balanceProvider, limitsProvider);
  }

  /**
   * Resolves each provider once per call, so every create() asks the module for a new view model.
   */
  public static LimitsViewModel createFromProviders(
      LimitsModule appComponent,
      a_2<BaseActivity> viewProvider,
      a_2<CurrencyRepository> balanceProvider,
      a_2<LimitsProvider> limitsProvider) {
    return provideLimitsPresenter(
        appComponent, viewProvider.get(), balanceProvider.get(), limitsProvider.get());
  }

  /**
   * The static form lets a component pass values it has already resolved. The parameter order here
   * must match LimitsModule.providePresenter.
   */
  public static LimitsViewModel provideLimitsPresenter(
      LimitsModule instance,
      BaseActivity view,
      CurrencyRepository balanceRepository,
      LimitsProvider limitsProvider) {
    return f.a(
        instance.providePresenter(view, balanceRepository, limitsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
