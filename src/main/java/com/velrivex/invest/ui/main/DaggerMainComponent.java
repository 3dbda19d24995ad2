/*
 * Wires the main screen's activity and its markets, portfolio and explore views from a parent
 * AppComponent, and exposes the parent's services through MainComponent accessors. Builder
 * collects an ActivityHolder and the AppComponent. build() validates them and hands itself to
 * initialize(), which sets up memoized providers for the activity, the router and the API key
 * string, plus six adapters that read AppComponent on each call. Each inject method writes fields
 * into its target through static injector helpers, and the view injectors build a new presenter
 * per call from a module object and AppComponent getters. Within one component the activity,
 * router and key string are computed once and reused; presenters are not.
 */
package com.velrivex.invest.ui.main;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.DoubleCheck;
import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.explore.ExplorePresenter;
import com.velrivex.invest.ui.explore.ExplorePresenterFactory;
import com.velrivex.invest.ui.explore.ExplorePresenterFactory2;
import com.velrivex.invest.ui.explore.ExploreInjector;
import com.velrivex.invest.ui.explore.ExploreView;
import com.velrivex.invest.ui.markets.MarketsInjector;
import com.velrivex.invest.ui.markets.MarketsListPresenter;
import com.velrivex.invest.ui.markets.MarketsListPresenterFactory;
import com.velrivex.invest.ui.markets.MarketsPresenterFactory;
import com.velrivex.invest.ui.markets.MarketsView;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import com.velrivex.invest.ui.portfolio.PortfolioFactory;
import com.velrivex.invest.ui.portfolio.PortfolioInjector;
import com.velrivex.invest.ui.portfolio.PortfolioModule;
import com.velrivex.invest.ui.portfolio.PortfolioPresenter;
import com.velrivex.invest.ui.portfolio.PortfolioView;
import com.velrivex.invest.ui.settings.SettingsModule;
import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Module objects copied from the Builder in initialize. Each presenter method passes its module
   * as the first argument to a static factory, together with the resolved dependencies.
   */
  private ExplorePresenterFactory exploreModule;

  private MainPresenterFactory mainModule;

  private PortfolioModule portfolioModule;

  /**
   * Parent component. Every checkNotNull(appComponent.getX(), ...) below queries it again at call
   * time, so this component keeps no copies of those services.
   */
  private AppComponent appComponent;

  /**
   * Memoized by DoubleCheck in initialize: the first get() builds the activity from the
   * ActivityHolder, and every later injection or getActivity() call returns that same instance.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * Adapters that each expose one AppComponent getter as a Provider so PresenterFactory can take
   * them; unlike activityProvider they are not memoized.
   */
  private PortfolioServiceProvider portfolioServiceProvider;

  private SessionProvider sessionProvider;

  private MarketDataProvider marketDataProvider;

  private CustomerProvider customerProvider;

  private AccountProvider accountProvider;

  private UserProvider userProvider;

  /**
   * Memoized router built from activityProvider and the six adapters, so every activity injected
   * by this component receives the same router.
   */
  private Provider<AppRouter> appRouterProvider;

  /**
   * Memoized string from ApiKeyFactory, returned by getUserId.
   */
  private Provider<String> apiKeyProvider;

  private MarketsListPresenterFactory marketsModule;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * ActivityHolder or AppComponent.
   */
  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new MainPresenter on every call; only the activity inside it is shared. getAppInfo()
   * fills the SessionController slot here, as in several other places.
   */
  private MainPresenter mainPresenter() {
    return MainPresenterFactory2.provideMainPresenter(mainModule, activityProvider.get(), checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getCollectionRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new markets presenter per call. All arguments are evaluated before createInstance
   * runs, so a null from any getter throws NullPointerException with the given message and no
   * presenter is created.
   */
  private MarketsListPresenter marketsPresenter() {
    return MarketsPresenterFactory.createInstance(marketsModule, activityProvider.get(), checkNotNull(appComponent.getAdjustService(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same pattern with eight AppComponent services, null-checked in argument order: a null from
   * getBankRepository is reported before getTransactionsStore is even queried.
   */
  private PortfolioPresenter portfolioPresenter() {
    return PortfolioFactory.providePortfolioInstance(portfolioModule, activityProvider.get(), checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Besides the shared activity, the explore presenter needs only the getAppInfo session object
   * and the feed repository.
   */
  private ExplorePresenter explorePresenter() {
    return ExplorePresenterFactory2.providePresenter(exploreModule, activityProvider.get(), checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getFeedRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: activityProvider and the six adapters must be assigned before
   * PresenterFactory.create reads those fields, or the router would receive null providers. The
   * builder's ActivityHolder feeds two separate DoubleCheck wrappers, one for the activity and one
   * for the API key, so each is computed once on its own first use.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.portfolioServiceProvider = new PortfolioServiceProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.marketDataProvider = new MarketDataProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.appRouterProvider = DoubleCheck.provider(PresenterFactory.create(activityProvider, portfolioServiceProvider, sessionProvider, marketDataProvider, customerProvider, accountProvider, userProvider));
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // None of these module fields are null here, because build() fills any missing one with a
    // default instance.
    this.mainModule = builder.mainPresenterFactory;
    this.marketsModule = builder.marketsListPresenterFactory;
    this.portfolioModule = builder.portfolioModule;
    this.exploreModule = builder.explorePresenterFactory;
  }

  /**
   * Delegates to injectFragment, which sets four fields on the activity.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectFragment(activity);
  }

  /**
   * Gives the sign-in view the same memoized activity as every other injection, not a new one.
   */
  @Override
  public void injectSignInView(SignInView view) {
    injectSignInView4(view);
  }

  /**
   * Returns the memoized activity, building it now if no injection has requested it yet.
   */
  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Every accessor from here through getRemoteConfig, except getUserId, forwards to one
   * AppComponent getter. It throws NullPointerException with the given message if that getter
   * returns null, and nothing is cached, so each call reflects what AppComponent returns at that
   * moment.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The first call runs ApiKeyFactory; later calls return the same string.
   */
  @Override
  public String getUserId() {
    return apiKeyProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Each typed inject overload routes to a private helper that writes the fields and returns the
   * instance, which the public method discards.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(MarketsView view) {
    injectMarkets(view);
  }

  @Override
  public void inject(PortfolioView view) {
    injectPortfolio(view);
  }

  @Override
  public void inject(ExploreView view) {
    injectExplore(view);
  }

  /**
   * Sets analytics, then customer, then router, then session. The router comes from the memoized
   * provider and is shared; the other three are re-read from AppComponent. A null from a later
   * getter throws after the earlier fields are already set.
   */
  private BaseActivity injectFragment(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView4(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats injectFragment's four field writes for MainActivity, then sets its presenter through
   * MainActivityInjector with a fresh mainPresenter(). Injecting the same activity again replaces
   * its presenter with a new one.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    MainActivityInjector.injectHost(instance, mainPresenter());
    return instance;
  }

  /**
   * Only the presenter is injected, and each call builds a new one.
   */
  private MarketsView injectMarkets(MarketsView instance) {
    MarketsInjector.injectPresenter(instance, marketsPresenter());
    return instance;
  }

  /**
   * Analytics and session are set before the presenter is built. If getAppInfo returns null,
   * injection stops with analytics already set and portfolioPresenter() never queries its eight
   * services.
   */
  private PortfolioView injectPortfolio(PortfolioView instance) {
    PortfolioInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    PortfolioInjector.setSession(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    PortfolioInjector.setPresenter(instance, portfolioPresenter());
    return instance;
  }

  /**
   * The explore presenter goes into the setExploreAdapter slot, after analytics.
   */
  private ExploreView injectExplore(ExploreView instance) {
    ExploreInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ExploreInjector.setExploreAdapter(instance, explorePresenter());
    return instance;
  }

  /**
   * get() returns Object because the class implements raw Provider; provide() gives the typed
   * AppPreferencesRepository from getRemoteConfigStore, re-read on every call.
   */
  private static class PortfolioServiceProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    PortfolioServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppPreferencesRepository provide() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter shape, serving getNotificationRepository as a LockScreenManager.
   */
  private static class SessionProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LockScreenManager provide() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves getCustomerUseCase, the same source the getSessionStore accessor returns.
   */
  private static class MarketDataProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    MarketDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerManager provide() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves getCustomerStore, the getter that also fills the customer field in injectFragment.
   */
  private static class CustomerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerAclGate provide() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves getAppInfo, the source also used for the session argument of all four presenter
   * methods.
   */
  private static class AccountProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SessionController provide() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves getFeatureFlags, which nothing else in this component reads.
   */
  private static class UserProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppVersionChecker provide() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only activityHolder, appComponent and settingsModule have setters. The four presenter modules
   * are always created by build().
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private MainPresenterFactory mainPresenterFactory;

    private MarketsListPresenterFactory marketsListPresenterFactory;

    private PortfolioModule portfolioModule;

    private ExplorePresenterFactory explorePresenterFactory;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks activityHolder first, then fills the defaults, then checks appComponent, so with both
     * missing the exception names ActivityHolder. Defaults are stored in the builder, so a second
     * build() from the same builder reuses the same module objects in a new component.
     */
    public MainComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (mainPresenterFactory == null) {
        this.mainPresenterFactory = new MainPresenterFactory();
      }
      if (marketsListPresenterFactory == null) {
        this.marketsListPresenterFactory = new MarketsListPresenterFactory();
      }
      if (portfolioModule == null) {
        this.portfolioModule = new PortfolioModule();
      }
      if (explorePresenterFactory == null) {
        this.explorePresenterFactory = new ExplorePresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a bad value fails here rather than in
     * build().
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component; the argument is only checked for null.
     */
    @Deprecated
    public Builder settingsModule(SettingsModule settingsModule) {
      checkNotNull(settingsModule);
      return this;
    }

    /**
     * The component keeps this reference and queries it on each call, so it must outlive the
     * component.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
