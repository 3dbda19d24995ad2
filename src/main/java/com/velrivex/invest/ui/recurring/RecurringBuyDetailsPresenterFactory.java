/*
 * Produces a RecurringBuysPresenter by asking a PresenterProvider module to createPresenter from
 * an activity and an OrderManager. get calls create, which passes the stored module and providers
 * to the static create. That method reads both providers each time, so every get triggers a new
 * createPresenter call. The static providePresenter takes ready values and turns a null result
 * into NullPointerException with the quoted message.
 */
package com.velrivex.invest.ui.recurring;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecurringBuyDetailsPresenterFactory implements Factory<RecurringBuysPresenter> {
  private Provider<OrderManager> balanceProvider;

  private Provider<BaseActivity> activityProvider;

  private PresenterProvider module;

  /**
   * Parameters come in the same order as the static create: module, activity, OrderManager.
   */
  public RecurringBuyDetailsPresenterFactory(PresenterProvider module,
        Provider<BaseActivity> activityProvider,
        Provider<OrderManager> balanceProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.balanceProvider = balanceProvider;
  }

  @Override
public RecurringBuysPresenter get() {
    return create();
  }

  public  RecurringBuysPresenter create() {
    return create(module, activityProvider, balanceProvider);
  }

  public static  RecurringBuysPresenter create(PresenterProvider module,
        Provider<BaseActivity> activityProvider,
        Provider<OrderManager> balanceProvider) {
    return providePresenter(module, activityProvider.get(), balanceProvider.get());
  }

  public static  RecurringBuysPresenter providePresenter(
      PresenterProvider instance, BaseActivity activity, OrderManager balanceHelper) {
    return checkNotNull(instance.createPresenter(activity, balanceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
