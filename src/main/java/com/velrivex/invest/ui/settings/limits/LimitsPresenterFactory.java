/*
 * Produces a LimitsViewModel by resolving a view, a CurrencyRepository and a LimitsProvider from
 * their providers and passing them to the LimitsModule's providePresenter. get and create resolve
 * all three providers on every call, so nothing is cached here. The static createFromProviders and
 * provideLimitsPresenter let a caller skip the instance and supply providers or ready values.
 * provideLimitsPresenter throws NullPointerException if the module returns null.
 */
package com.velrivex.invest.ui.settings.limits;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.limits.LimitsProvider;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class LimitsPresenterFactory implements Factory {
  /**
   * Holds the LimitsModule that builds each LimitsViewModel.
   */
  private LimitsModule appComponent;

  private Provider<BaseActivity> viewProvider;

  private Provider<CurrencyRepository> balanceProvider;

  private Provider<LimitsProvider> limitsProvider;

  public LimitsPresenterFactory(
      LimitsModule appComponent,
      Provider<BaseActivity> viewProvider,
      Provider<CurrencyRepository> balanceProvider,
      Provider<LimitsProvider> limitsProvider) {
    this.appComponent = appComponent;
    this.viewProvider = viewProvider;
    this.balanceProvider = balanceProvider;
    this.limitsProvider = limitsProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public LimitsViewModel create() {
    return createFromProviders(appComponent, viewProvider, balanceProvider, limitsProvider);
  }

  public static LimitsViewModel createFromProviders(
      LimitsModule appComponent,
      Provider<BaseActivity> viewProvider,
      Provider<CurrencyRepository> balanceProvider,
      Provider<LimitsProvider> limitsProvider) {
    // Providers are asked in argument order: view, currency repository, then limits provider. A
    // view provider that throws stops the call before the other two are touched.
    return provideLimitsPresenter(
        appComponent, viewProvider.get(), balanceProvider.get(), limitsProvider.get());
  }

  public static LimitsViewModel provideLimitsPresenter(
      LimitsModule instance,
      BaseActivity view,
      CurrencyRepository balanceRepository,
      LimitsProvider limitsProvider) {
    return Preconditions.checkNotNull(
        instance.providePresenter(view, balanceRepository, limitsProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
