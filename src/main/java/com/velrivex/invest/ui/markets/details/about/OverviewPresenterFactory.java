/*
 * Adapts OverviewModule.providePresenter to Dagger's Factory: get resolves the three providers at
 * call time and hands the values to the module, and provideFromModule turns a null result into a
 * NullPointerException. OverviewComponent skips the providers and calls provideFromModule directly
 * with values it already holds.
 */
package com.velrivex.invest.ui.markets.details.about;

import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OverviewPresenterFactory implements Factory<OverviewPresenter> {
  private OverviewModule overviewModule;

  private Provider<BaseActivity> viewProvider;

  private Provider<String> keyProvider;

  private Provider<CurrencyRepository> priceFeedProvider;

  public OverviewPresenterFactory(OverviewModule overviewModule, Provider<BaseActivity> viewProvider, Provider<String> keyProvider, Provider<CurrencyRepository> priceFeedProvider) {
    this.overviewModule = overviewModule;
    this.viewProvider = viewProvider;
    this.keyProvider = keyProvider;
    this.priceFeedProvider = priceFeedProvider;
  }

  @Override
  public OverviewPresenter get() {
    return create(overviewModule, viewProvider, keyProvider, priceFeedProvider);
  }

  /**
   * Each Provider.get runs once per call, in argument order, so a provider that makes new objects
   * yields fresh ones for every presenter built here.
   */
  public static OverviewPresenter create(OverviewModule overviewModule,
          Provider<BaseActivity> viewProvider, Provider<String> keyProvider,
          Provider<CurrencyRepository> priceFeedProvider) {
    return provideFromModule(
        overviewModule, viewProvider.get(), keyProvider.get(), priceFeedProvider.get());
  }

  /**
   * Throws NullPointerException with the message if the module returns null; null arguments are
   * passed to the module unchanged.
   */
  public static OverviewPresenter provideFromModule(OverviewModule overviewModule, BaseActivity view, String key, CurrencyRepository priceFeedProvider) {
    return Preconditions.checkNotNull(overviewModule.providePresenter(view, key, priceFeedProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
