/*
 * Dagger Factory for MarketsEditPresenter: get reads the activity and MarketsInteractor providers
 * and passes them to the module's createPresenter through provideFromModule. provideFromModule
 * throws NullPointerException with the message on a null result. MarketsEditComponent calls
 * provideFromModule directly with its memoized activity and the adjust service.
 */
package com.velrivex.invest.ui.markets.edit;

import com.velrivex.invest.domain.markets.MarketsInteractor;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MarketsEditViewModelFactory implements Factory<MarketsEditPresenter> {
  private MarketsEditPresenterFactory presenterModule;

  private Provider<BaseActivity> viewProvider;

  private Provider<MarketsInteractor> stateProvider;

  public MarketsEditViewModelFactory(MarketsEditPresenterFactory presenterModule,
          Provider<BaseActivity> viewProvider, Provider<MarketsInteractor> stateProvider) {
    this.presenterModule = presenterModule;
    this.viewProvider = viewProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public MarketsEditPresenter get() {
    return create(presenterModule, viewProvider, stateProvider);
  }

  /**
   * Reads viewProvider before stateProvider, each once per call, then builds through the module
   * again over whatever the providers return at that moment.
   */
  public static MarketsEditPresenter create(MarketsEditPresenterFactory presenterModule,
          Provider<BaseActivity> viewProvider, Provider<MarketsInteractor> stateProvider) {
    return provideFromModule(presenterModule, viewProvider.get(), stateProvider.get());
  }

  public static MarketsEditPresenter provideFromModule(MarketsEditPresenterFactory presenterModule, BaseActivity view, MarketsInteractor state) {
    return Preconditions.checkNotNull(presenterModule.createPresenter(view, state), "Cannot return null from a non-@Nullable @Provides method");
  }
}
