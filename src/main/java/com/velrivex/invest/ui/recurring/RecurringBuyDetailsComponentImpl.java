/*
 * Assembles the dependencies of the recurring-buy details screen.
 * RecurringBuyDetailsComponentBuilder demands an ActivityHolder, a
 * RecurringBuyDetailsPresenterProvider and the AppComponent, and initialize turns them into
 * providers once, from the constructor. Accessors mostly forward to the AppComponent on every call
 * and turn a null into NullPointerException. The activity, the AppRouter and the API-key string
 * are cached by DoubleCheck after first use. inject gives a RecurringBuyDetailsActivity the base
 * fields every BaseActivity receives, plus a new presenter and a formatter value.
 */
package com.velrivex.invest.ui.recurring;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.balances.LockScreenManager;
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
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class RecurringBuyDetailsComponentImpl implements RecurringBuyDetailsComponent {
  /**
   * Read directly by every accessor and inject method, so initialize assigns it before anything
   * else.
   */
  private AppComponent appComponent;

  /**
   * This and the five other nested-class providers keep no value of their own and query the
   * AppComponent on each get. They are only handed to PresenterFactory.create.
   */
  private AppPreferencesRepositoryProvider preferencesProvider;

  /**
   * Cached by DoubleCheck: the first get builds the AppRouter from the activity and the six
   * adapters, and every later injection receives that same instance.
   */
  private Provider<AppRouter> appRouterProvider;

  private LockScreenManagerProvider lockScreenManagerProvider;

  private CustomerEffectsProvider customerEffectsProvider;

  private AclGateProvider aclGateProvider;

  private SessionControllerProvider sessionControllerProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  /**
   * Cached activity, built by MainViewFactory from the ActivityHolder and shared by getActivity,
   * the sign-in view and each presenter.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * Cached string from ApiKeyFactory, exposed through getUserId.
   */
  private Provider<String> apiKeyProvider;

  /**
   * Passed as the first argument to RecurringPresenterFactory.createPresenter; nothing else in
   * this class reads it.
   */
  private RecurringBuyDetailsPresenterProvider presenterProvider;

  /**
   * Reached only through the builder, whose build has already rejected missing inputs.
   */
  private RecurringBuyDetailsComponentImpl(RecurringBuyDetailsComponentBuilder builder) {
    initialize(builder);
  }

  public static RecurringBuyDetailsComponentBuilder builder() {
    return new RecurringBuyDetailsComponentBuilder();
  }

  /**
   * Gives any BaseActivity the base fields without a screen-specific presenter.
   */
  @Override
public void injectActivity(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Points the sign-in view at the shared cached activity.
   */
  @Override
public void injectSignInView(SignInView view) {
    injectSignInView4(view);
  }

  /**
   * The first call runs MainViewFactory; later calls return that same activity.
   */
  @Override
public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * This accessor and the ones after it fetch from the AppComponent on each call, with no caching.
   * A null becomes NullPointerException with the quoted message. Each returns what the named
   * AppComponent getter supplies, here getBankRepository typed as BalanceStreams.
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
   * Unlike the surrounding accessors, this reads the cached API-key provider, and this class
   * applies no null check to it.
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

  /**
   * The same OrderManager source that providePresenter passes to the presenter.
   */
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
   * Creates a new presenter on each call from the module, the cached activity, the OrderManager
   * from getRateUseCase and the BankEpics from getBankAccountRepository. Java evaluates the
   * arguments first, so a null from either getter throws before createPresenter is reached.
   */
  private RecurringBuyDetailsPresenter providePresenter() {
    return RecurringPresenterFactory.createPresenter(presenterProvider, activityProvider.get(), checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Exposes getFeatureFlags as a Provider for PresenterFactory, checked for null on each get.
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return provideAppVersionChecker();
    }

    public AppVersionChecker provideAppVersionChecker() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes getAppInfo, the value the inject methods also set as the account field.
   */
  private static class SessionControllerProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return provideSessionController();
    }

    public SessionController provideSessionController() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes getRemoteConfigStore, the object getRemoteConfig also returns. It is the first of the
   * six adapters passed to PresenterFactory.
   */
  private static class AppPreferencesRepositoryProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AppPreferencesRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return provideAppPreferencesRepository();
    }

    public AppPreferencesRepository provideAppPreferencesRepository() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes getCustomerStore, which the inject methods also assign directly as the customer.
   */
  private static class AclGateProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    AclGateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return provideCustomerAclGate();
    }

    public CustomerAclGate provideCustomerAclGate() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes getNotificationRepository under the LockScreenManager type.
   */
  private static class LockScreenManagerProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    LockScreenManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return provideLockScreenManager();
    }

    public LockScreenManager provideLockScreenManager() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes getCustomerUseCase, the source getSessionStore also uses.
   */
  private static class CustomerEffectsProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerEffectsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return provideCustomerEffects();
    }

    public CustomerManager provideCustomerEffects() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Called once, from the constructor. coreComponent feeds the adapters, while the ActivityHolder
   * in builder.appComponent feeds only the activity and API-key providers.
   */
  private void initialize(final RecurringBuyDetailsComponentBuilder builder) {
    this.appComponent = builder.coreComponent;
    // DoubleCheck ensures MainViewFactory runs at most once for this component. This provider must
    // be set up before appRouterProvider, which takes it as its first argument.
    this.activityProvider = DoubleCheck.provider(MainViewFactory.create(builder.appComponent));
    this.preferencesProvider = new AppPreferencesRepositoryProvider(builder.coreComponent);
    this.lockScreenManagerProvider = new LockScreenManagerProvider(builder.coreComponent);
    this.customerEffectsProvider = new CustomerEffectsProvider(builder.coreComponent);
    this.aclGateProvider = new AclGateProvider(builder.coreComponent);
    this.sessionControllerProvider = new SessionControllerProvider(builder.coreComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.coreComponent);
    // Arguments are positional and must match PresenterFactory.create: activity, preferences, lock
    // screen, customer manager, ACL gate, session controller, then version checker.
    this.appRouterProvider = DoubleCheck.provider(PresenterFactory.create(activityProvider, preferencesProvider, lockScreenManagerProvider, customerEffectsProvider, aclGateProvider, sessionControllerProvider, appVersionCheckerProvider));
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appComponent));
    // Stored last; it is read only when a presenter is built.
    this.presenterProvider = builder.presenterProvider;
  }

  /**
   * Sets analytics, customer, AppRouter and account in that order. Repeated calls reuse the cached
   * AppRouter but fetch the other three again.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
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
   * Does the base-activity steps, then sets two screen fields. A new presenter is built per call,
   * so separate activities do not share presenters, though they share the AppRouter and the
   * activity. If providePresenter or getHttpService throws, the fields set before it stay set.
   */
  private RecurringBuyDetailsActivity injectRecurringBuyDetailsActivity(
      RecurringBuyDetailsActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    RecurringBuyDetailsInjector.setPresenter(instance, providePresenter());
    // The formatter field receives whatever getHttpService returns, null-checked like the
    // accessors.
    RecurringBuyDetailsInjector.setFormatter(instance, checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Screen entry point; the injected activity is not handed back to the caller.
   */
  @Override
  public void inject(RecurringBuyDetailsActivity activity) {
    injectRecurringBuyDetailsActivity(activity);
  }

  /**
   * Holds the three required inputs until build. Each setter returns the builder for chaining,
   * throws NullPointerException on null and replaces any earlier value.
   */
  public static final class RecurringBuyDetailsComponentBuilder {
    private RecurringBuyDetailsPresenterProvider presenterProvider;

    /**
     * The ActivityHolder, used for the activity and API-key providers only.
     */
    private ActivityHolder appComponent;

    /**
     * The AppComponent behind all accessors and adapters.
     */
    private AppComponent coreComponent;

    private RecurringBuyDetailsComponentBuilder() {
    }

    /**
     * Validates in a fixed order: ActivityHolder, then presenter provider, then AppComponent. Only
     * the first missing input is named in the IllegalStateException, as its canonical class name
     * followed by must be set. When all three are present, a new component is returned.
     */
    public RecurringBuyDetailsComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterProvider == null) {
        throw new IllegalStateException(RecurringBuyDetailsPresenterProvider.class.getCanonicalName() + " must be set");
      }
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RecurringBuyDetailsComponentImpl(this);
    }

    public RecurringBuyDetailsComponentBuilder setAppComponent(ActivityHolder appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    /**
     * Supplies the module that providePresenter passes to RecurringPresenterFactory.
     */
    public RecurringBuyDetailsComponentBuilder setPresenterProvider(
        RecurringBuyDetailsPresenterProvider presenterProvider) {
      this.presenterProvider = checkNotNull(presenterProvider);
      return this;
    }

    public RecurringBuyDetailsComponentBuilder setCoreComponent(
        AppComponent coreComponent) {
      this.coreComponent = checkNotNull(coreComponent);
      return this;
    }
  }
}
