/*
 * Supplies UpcomingTransactionCardPresenter instances through the same chain as the card factory.
 * get delegates to newPresenter, which resolves the activity, order manager and user id providers
 * once each and passes them to the static providePresenter. The static entry point lets a
 * component skip providers and pass values it already has. A null from the module's
 * provideUpcomingTransactionCardPresenter becomes a NullPointerException.
 */
package com.velrivex.invest.ui.portfolio.cards;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardsPresenterFactory implements Factory<UpcomingTransactionCardPresenter> {
  private UpcomingTransactionCardViewModule presenterModule;

  private Provider<BaseActivity> activityProvider;

  private Provider<OrderManager> orderManagerProvider;

  private Provider<String> userIdProvider;

  /**
   * Providers are stored unchecked; a null one fails on its first get().
   */
  public CardsPresenterFactory(UpcomingTransactionCardViewModule presenterModule, Provider<BaseActivity> activityProvider, Provider<OrderManager> orderManagerProvider, Provider<String> userIdProvider) {
    this.presenterModule = presenterModule;
    this.activityProvider = activityProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public UpcomingTransactionCardPresenter get() {
    return newPresenter();
  }

  public UpcomingTransactionCardPresenter newPresenter() {
    return newPresenterFromProviders(presenterModule, activityProvider, orderManagerProvider, userIdProvider);
  }

  /**
   * Providers are read in parameter order on every call, so each presenter receives whatever the
   * providers return at that moment.
   */
  public static UpcomingTransactionCardPresenter newPresenterFromProviders(UpcomingTransactionCardViewModule presenterModule, Provider<BaseActivity> activityProvider, Provider<OrderManager> orderManagerProvider, Provider<String> userIdProvider) {
    return providePresenter(presenterModule, activityProvider.get(), orderManagerProvider.get(), userIdProvider.get());
  }

  public static UpcomingTransactionCardPresenter providePresenter(UpcomingTransactionCardViewModule instance, BaseActivity activity, OrderManager orderManager, String userId) {
    return checkNotNull(instance.provideUpcomingTransactionCardPresenter(activity, orderManager, userId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
