/*
 * Builds and injects the objects for the collection interstitial screen from an AppComponent, an
 * ActivityHolder and a CollectionInterstitialPresenterProvider. The wiring matches the
 * collection-buy component: cached activity, AppRouter and token, and six uncached providers that
 * read AppComponent on each get. The difference is the screen-specific step: a new
 * CollectionInterstitialPresenter is built through InterstitialPresenterFactory from the presenter
 * provider, the cached activity and five AppComponent objects. It is then set on the activity
 * through CollectionInterstitialInjector. Accessors pass AppComponent objects through behind a
 * null check.
 */
package com.velrivex.invest.ui.collections.interstitial;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.balances.LockScreenManager;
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
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import javax.inject.Provider;

public final class CollectionInterstitialComponent implements CollectionInterstitialInjector2 {
  /**
   * Cached BaseActivity from MainViewFactory; it is shared by getActivity, the AppRouter,
   * SignInView and every presenter built here.
   */
  private Provider<BaseActivity> contextProvider;

  private AppPreferencesProvider appPreferencesProvider;

  private LockScreenManagerProvider lockScreenManagerProvider;

  private CustomerManagerProvider customerManagerProvider;

  private CustomerAclGateProvider customerAclGateProvider;

  private SessionControllerProvider sessionControllerProvider;

  private AppVersionProvider appVersionProvider;

  /**
   * Cached, so one AppRouter instance is set as presenter on every activity injected by this
   * component.
   */
  private Provider<AppRouter> appRouterProvider;

  /**
   * Cached string from ApiKeyFactory, returned unchanged by getUserId.
   */
  private Provider<String> tokenProvider;

  private AppComponent appComponent;

  /**
   * Taken from the builder as is; it is read only inside buildPresenter, where it does the actual
   * presenter creation.
   */
  private CollectionInterstitialPresenterProvider presenterProvider;

  private CollectionInterstitialComponent(
      CollectionInterstitialComponentBuilder builder) {
    initialize(builder);
  }

  public static CollectionInterstitialComponentBuilder builder() {
    return new CollectionInterstitialComponentBuilder();
  }

  /**
   * Calls the static factory method directly with resolved objects, so no Provider wrappers are
   * made. The mapping is: collection repository, then getBankAccountRepository as BankEpics,
   * getBankRepository as BalanceStreams, getAppInfo as SessionController, and getFundRepository as
   * CurrencyRepository. A null from AppComponent throws here; a null presenter throws inside the
   * factory.
   */
  private CollectionInterstitialPresenter buildPresenter() {
    return InterstitialPresenterFactory.createInterstitialPresenter(presenterProvider, contextProvider.get(), Preconditions.checkNotNull(appComponent.getCollectionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CollectionInterstitialComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    // Copied before the providers are built, though nothing in initialize reads it.
    this.presenterProvider = builder.presenterProvider;
    // DoubleCheck makes MainViewFactory's provider run at most once for this component.
    this.contextProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.appPreferencesProvider = new AppPreferencesProvider(builder.appComponent);
    this.lockScreenManagerProvider = new LockScreenManagerProvider(builder.appComponent);
    this.customerManagerProvider = new CustomerManagerProvider(builder.appComponent);
    this.customerAclGateProvider = new CustomerAclGateProvider(builder.appComponent);
    this.sessionControllerProvider = new SessionControllerProvider(builder.appComponent);
    this.appVersionProvider = new AppVersionProvider(builder.appComponent);
    // Must follow the six provider assignments and contextProvider, because their current values
    // are passed at this point; if moved above them, PresenterFactory would get nulls. The
    // argument order is fixed by PresenterFactory.create.
    this.appRouterProvider = DoubleCheck.provider(PresenterFactory.create(contextProvider, appPreferencesProvider, lockScreenManagerProvider, customerManagerProvider, customerAclGateProvider, sessionControllerProvider, appVersionProvider));
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    // Injection happens in place; the helper's return value is not used.
    injectActivity2(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    // SignInView receives only the cached activity.
    injectSignInView2(view);
  }

  @Override
  public BaseActivity getActivity() {
    return contextProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Backed by AppComponent.getBankRepository, typed as BalanceStreams. Like every accessor
    // below, it only adds checkNotNull, so a null from AppComponent fails here with a message.
    return Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    // Backed by AppComponent.getIdentityRepository, typed as RateRepository.
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    // Always returns the cached token, computed on the first call.
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    // Backed by getRemoteStore, which differs from the getRemoteConfigStore used by
    // getRemoteConfig.
    return Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(CollectionInterstitialActivity activity) {
    injectInterstitialActivity(activity);
  }

  /**
   * Sets the four shared BaseActivity fields; only the presenter is cached, and the other three
   * are fetched from AppComponent each time.
   */
  private BaseActivity injectActivity2(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    
    return instance;
  }

  private SignInView injectSignInView2(SignInView instance) {
    SignInViewInjector.setActivity(instance, contextProvider.get());
    return instance;
  }

  /**
   * Performs the BaseActivity assignments first and then sets the screen presenter. Each call
   * builds a new presenter, so injecting twice replaces the earlier one.
   */
  private CollectionInterstitialActivity injectInterstitialActivity(
      CollectionInterstitialActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // The presenter's AppComponent dependencies are resolved at injection time, not when the
    // component is built.
    CollectionInterstitialInjector.injectPresenter(instance, buildPresenter());
    return instance;
  }

  /**
   * Setters may be called in any order and later calls overwrite earlier ones. Each rejects null
   * immediately with a NullPointerException.
   */
  public static final class CollectionInterstitialComponentBuilder {
    private ActivityHolder activityHolder;

    private AppComponent appComponent;

    private CollectionInterstitialPresenterProvider presenterProvider;

    private CollectionInterstitialComponentBuilder() {
    }

    /**
     * Checks activityHolder, then presenterProvider, then appComponent, and reports the first
     * missing one by canonical class name. For example, a builder missing both the presenter
     * provider and AppComponent reports CollectionInterstitialPresenterProvider. The result is
     * exposed only through the CollectionInterstitialInjector2 interface.
     */
    public CollectionInterstitialInjector2 build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterProvider == null) {
        throw new IllegalStateException(CollectionInterstitialPresenterProvider.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CollectionInterstitialComponent(this);
    }

    public CollectionInterstitialComponentBuilder appModule(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    /**
     * Despite its name, this sets the CollectionInterstitialPresenterProvider that build requires.
     */
    public CollectionInterstitialComponentBuilder setModule(
        CollectionInterstitialPresenterProvider presenterProvider) {
      this.presenterProvider = Preconditions.checkNotNull(presenterProvider);
      return this;
    }

    public CollectionInterstitialComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Supplies AppComponent.getFeatureFlags as an AppVersionChecker, read again on every get.
   */
  private static class AppVersionProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return provide();
    }

    public AppVersionChecker provide() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getAppInfo as a SessionController, read again on every get.
   */
  private static class SessionControllerProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return provide();
    }

    public SessionController provide() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getCustomerStore as a CustomerAclGate, without caching.
   */
  private static class CustomerAclGateProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerAclGateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return provide();
    }

    public CustomerAclGate provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getCustomerUseCase as a CustomerManager, without caching.
   */
  private static class CustomerManagerProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return provide();
    }

    public CustomerManager provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getNotificationRepository as a LockScreenManager, without caching.
   */
  private static class LockScreenManagerProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    LockScreenManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return provide();
    }

    public LockScreenManager provide() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getRemoteConfigStore as an AppPreferencesRepository; it is passed second
   * to PresenterFactory.
   */
  private static class AppPreferencesProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AppPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return provide();
    }

    public AppPreferencesRepository provide() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
