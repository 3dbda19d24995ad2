/*
 * Produces a SelectCoinPresenter through the module's obtainPresenter, given an activity and a
 * MarketsInteractor. get goes through create to the static create, which pulls a fresh value from
 * each provider per call and forwards to providePresenter. A null from obtainPresenter becomes
 * NullPointerException. The static methods work without an instance when the values are already at
 * hand.
 */
package com.velrivex.invest.ui.recurring;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.markets.MarketsInteractor;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelectCoinPresenterFactory2 implements Factory<SelectCoinPresenter> {
  private Provider<MarketsInteractor> balanceProvider;

  private Provider<BaseActivity> activityProvider;

  private SelectCoinPresenterFactory module;

  /**
   * Constructor order is MarketsInteractor provider, activity provider, module, while the static
   * create expects the module first and the MarketsInteractor last.
   */
  public SelectCoinPresenterFactory2(Provider<MarketsInteractor> balanceProvider, Provider<BaseActivity> activityProvider, SelectCoinPresenterFactory module) {
    this.balanceProvider = balanceProvider;
    this.activityProvider = activityProvider;
    this.module = module;
  }

  @Override
public SelectCoinPresenter get() {
    return create();
  }

  public  SelectCoinPresenter create() {
    return create(module, activityProvider, balanceProvider);
  }

  public static  SelectCoinPresenter create(SelectCoinPresenterFactory module,
        Provider<BaseActivity> activityProvider,
        Provider<MarketsInteractor> balanceProvider) {
    return providePresenter(module, activityProvider.get(), balanceProvider.get());
  }

  public static  SelectCoinPresenter providePresenter(SelectCoinPresenterFactory instance,
      BaseActivity activity, MarketsInteractor marketsInteractor) {
    return checkNotNull(instance.obtainPresenter(activity, marketsInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
