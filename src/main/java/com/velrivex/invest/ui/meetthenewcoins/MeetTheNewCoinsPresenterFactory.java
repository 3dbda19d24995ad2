/*
 * Builds the new-coins screen's store by handing an activity, a currency repository and a rate
 * repository to PresenterModule.providePresenter. The instance path (get, getPresenter,
 * providePresenter) resolves all three providers on each call. The component skips the instance
 * and calls providePresenterInstance directly with values it has already resolved.
 */
package com.velrivex.invest.ui.meetthenewcoins;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MeetTheNewCoinsPresenterFactory implements Factory<MeetTheNewCoinsStore> {
  private PresenterModule module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CurrencyRepository> priceFeedProvider;

  private Provider<RateRepository> marketDataProvider;

  /**
   * Holds providers, not values, so nothing is resolved until get is called.
   */
  public MeetTheNewCoinsPresenterFactory(PresenterModule module, Provider<BaseActivity> activityProvider, Provider<CurrencyRepository> priceFeedProvider, Provider<RateRepository> marketDataProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.priceFeedProvider = priceFeedProvider;
    this.marketDataProvider = marketDataProvider;
  }

  @Override
  public MeetTheNewCoinsStore get() {
    return getPresenter();
  }

  public MeetTheNewCoinsStore getPresenter() {
    return providePresenter(
        module, activityProvider, priceFeedProvider, marketDataProvider);
  }

  public static MeetTheNewCoinsStore providePresenter(
      PresenterModule module,
      Provider<BaseActivity> activityProvider,
      Provider<CurrencyRepository> priceFeedProvider,
      Provider<RateRepository> marketDataProvider) {
    // Nothing is cached here: two get calls mean two providePresenter calls on the module.
    return providePresenterInstance(
        module, activityProvider.get(),priceFeedProvider.get(), marketDataProvider.get());
  }

  public static MeetTheNewCoinsStore providePresenterInstance(
      PresenterModule module,
      BaseActivity activity,
      CurrencyRepository priceFeed,
      RateRepository marketData) {
    // A null store from the module becomes a NullPointerException with this message instead of
    // reaching the activity.
    return checkNotNull(
        module.providePresenter(activity, priceFeed, marketData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
