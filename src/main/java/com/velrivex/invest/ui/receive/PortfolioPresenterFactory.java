/*
 * Produces a ReceivePresenter by reading an activity and a customer manager from providers and
 * passing them to the module's createPresenter. Calls flow from get to the instance
 * createPresenter, then the static createPresenter, then providePresenter. Nothing is cached, so
 * each get reads both providers again.
 */
package com.velrivex.invest.ui.receive;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;

public final class PortfolioPresenterFactory implements dagger.internal.Factory {
  private ReceivePresenterFactory portfolioModule;

  private javax.inject.Provider<BaseActivity> contextProvider;

  private javax.inject.Provider<CustomerManager> customerProvider;

  public PortfolioPresenterFactory(ReceivePresenterFactory portfolioModule, javax.inject.Provider<BaseActivity> contextProvider, javax.inject.Provider<CustomerManager> customerProvider) {
    this.portfolioModule = portfolioModule;
    this.contextProvider = contextProvider;
    this.customerProvider = customerProvider;
  }

  @Override
  public ReceivePresenter get() {
    return createPresenter();
  }

  public ReceivePresenter createPresenter() {
    return createPresenter(portfolioModule, contextProvider, customerProvider);
  }

  public static ReceivePresenter createPresenter(ReceivePresenterFactory portfolioModule,
      javax.inject.Provider<BaseActivity> contextProvider,
      javax.inject.Provider<CustomerManager> customerProvider) {
    return providePresenter(portfolioModule, contextProvider.get(), customerProvider.get());
  }

  /**
   * PortfolioComponentImpl calls this static form directly, passing the session store as the
   * customer; a null from the module throws NullPointerException.
   */
  public static ReceivePresenter providePresenter(ReceivePresenterFactory portfolioModule,
      BaseActivity context, CustomerManager customer) {
    return dagger.internal.Preconditions.checkNotNull(portfolioModule.createPresenter(context, customer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
