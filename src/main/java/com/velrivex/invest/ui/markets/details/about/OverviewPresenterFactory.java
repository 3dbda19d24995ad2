package com.velrivex.invest.ui.markets.details.about;

import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.ui.ProfileActivity2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wraps OverviewModule.provide as a Factory. Every get() call resolves each of the three providers
 * once.
 */
public final class OverviewPresenterFactory implements Factory<OverviewPresenter> {
  private OverviewModule overviewModule;

  private Provider<ProfileActivity2> viewProvider;

  private Provider<String> keyProvider;

  private Provider<CurrencyRepository> priceFeedProvider;

  @Override
  public OverviewPresenter get() {
    return create(overviewModule, viewProvider, keyProvider, priceFeedProvider);
  }

  public static OverviewPresenter create(OverviewModule overviewModule,
          Provider<ProfileActivity2> viewProvider, Provider<String> keyProvider,
          Provider<CurrencyRepository> priceFeedProvider) {
    return provideFromModule(
        overviewModule, viewProvider.get(), keyProvider.get(), priceFeedProvider.get());
  }

  /**
   * A null presenter from the module throws NullPointerException here, so it never reaches the
   * view.
   */
  public static OverviewPresenter provideFromModule(OverviewModule overviewModule, ProfileActivity2 view, String key, CurrencyRepository priceFeedProvider) {
    return Preconditions.checkNotNull(overviewModule.provide(view, key, priceFeedProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
