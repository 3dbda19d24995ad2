package com.velrivex.invest.ui.receive;

import com.velrivex.invest.domain.customers.CustomerEffects;
import com.velrivex.invest.ui.ProfileActivity2;

/**
 * get() resolves both providers on every call, so each call can yield a different presenter.
 */
public final class PortfolioPresenterFactory implements a.a.c_2 {
  private ReceivePresenterFactory portfolioModule;

  private javax.a.a_2<ProfileActivity2> contextProvider;

  private javax.a.a_2<CustomerEffects> customerProvider;

  @Override
  public ReceivePresenter get() {
    return createPresenter();
  }

  public ReceivePresenter createPresenter() {
    return createPresenter(portfolioModule, contextProvider, customerProvider);
  }

  public static ReceivePresenter createPresenter(ReceivePresenterFactory portfolioModule,
      javax.a.a_2<ProfileActivity2> contextProvider,
      javax.a.a_2<CustomerEffects> customerProvider) {
    return providePresenter(portfolioModule, contextProvider.get(), customerProvider.get());
  }

  /**
   * Static entry point used by PortfolioComponentImpl with values it has already resolved.
   */
  public static ReceivePresenter providePresenter(ReceivePresenterFactory portfolioModule,
      ProfileActivity2 context, CustomerEffects customer) {
    return a.a.f.a(portfolioModule.createPresenter(context, customer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
