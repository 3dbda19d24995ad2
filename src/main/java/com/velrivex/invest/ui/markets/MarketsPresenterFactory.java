/*
 * Supplies MarketsListPresenter instances by handing six dependencies to
 * MarketsListPresenterFactory.createPresenter: an activity, a markets interactor, a chart manager,
 * a session controller, a rate repository and preferences. get() and create() resolve all six
 * providers on each call and funnel into createInstance, which also serves callers that already
 * hold the values. A null presenter becomes a NullPointerException, and nothing is cached here, so
 * any reuse comes from the providers supplied.
 */
package com.velrivex.invest.ui.markets;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.markets.MarketsInteractor;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MarketsPresenterFactory implements Factory<MarketsListPresenter> {
  /**
   * Object whose createPresenter builds the presenter; it is held directly, not behind a Provider.
   */
  private MarketsListPresenterFactory listPresenterFactory;
  private Provider<BaseActivity> activityProvider;
  private Provider<MarketsInteractor> marketsInteractorProvider;
  private Provider<ChartManager> chartManagerProvider;
  private Provider<SessionController> sessionControllerProvider;
  private Provider<RateRepository> rateRepositoryProvider;
  private Provider<AppPreferencesRepository> preferencesProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() or
   * create().
   */
  public MarketsPresenterFactory(MarketsListPresenterFactory listPresenterFactory, Provider<BaseActivity> activityProvider, Provider<MarketsInteractor> marketsInteractorProvider, Provider<ChartManager> chartManagerProvider, Provider<SessionController> sessionControllerProvider, Provider<RateRepository> rateRepositoryProvider, Provider<AppPreferencesRepository> preferencesProvider) {
    this.listPresenterFactory = listPresenterFactory;
    this.activityProvider = activityProvider;
    this.marketsInteractorProvider = marketsInteractorProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.rateRepositoryProvider = rateRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }
  @Override
  public MarketsListPresenter get() {
    return create();
  }
  public MarketsListPresenter create() {
    return createFromProviders(
        listPresenterFactory,
        activityProvider,
        marketsInteractorProvider,
        chartManagerProvider,
        sessionControllerProvider,
        rateRepositoryProvider,
        preferencesProvider);
  }
  /**
   * Resolves the providers in argument order, activity first and preferences last; if one throws,
   * the later providers are not called.
   */
  public static MarketsListPresenter createFromProviders(
      MarketsListPresenterFactory listPresenterFactory,
      Provider<BaseActivity> activityProvider,
      Provider<MarketsInteractor> marketsInteractorProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<RateRepository> rateRepositoryProvider,
      Provider<AppPreferencesRepository> preferencesProvider) {
    return createInstance(
        listPresenterFactory,
        activityProvider.get(),
        marketsInteractorProvider.get(),
        chartManagerProvider.get(),
        sessionControllerProvider.get(),
        rateRepositoryProvider.get(),
        preferencesProvider.get());
  }
  /**
   * Passes the values through in the order createPresenter declares them; checkNotNull guards the
   * result here, not the inputs.
   */
  public static MarketsListPresenter createInstance(
      MarketsListPresenterFactory instance,
      BaseActivity activity,
      MarketsInteractor marketsInteractor,
      ChartManager chartManager,
      SessionController sessionController,
      RateRepository rateRepository,
      AppPreferencesRepository prefs) {
    return checkNotNull(
        instance.createPresenter(
            activity, marketsInteractor, chartManager, sessionController, rateRepository, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
