/*
 * Builds the object graph for the market detail screen from an application-wide AppComponent and
 * an ActivityHolder. Builder.build() validates the inputs, and initialize() wires the providers.
 * The activity, the AppRouter and the session-token string are memoized per component with
 * DoubleCheck, while the nested providers re-read AppComponent on each get(). The inject methods
 * fill a BaseActivity, a SignInView or a MarketDetailActivity. The last of these also receives the
 * getHttpService() value and a MarketDetailViewModel that the module builds from the activity,
 * four AppComponent values and the session token.
 */
package com.velrivex.invest.ui.markets.details;

import static dagger.internal.Preconditions.checkNotNull;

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
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import javax.inject.Provider;

public final class MarketDetailComponentImpl implements MarketDetailComponent {
  /**
   * Parent component holding the app-wide dependencies; read by the getters, the inject methods
   * and createPresenter.
   */
  private AppComponent component;
  /**
   * Memoized, so every get() in this component yields the same BaseActivity, taken from the
   * ActivityHolder through MainViewFactory.
   */
  private Provider<BaseActivity> activityProvider;
  /**
   * Unscoped nested providers follow; each get() re-reads AppComponent, and all six feed
   * PresenterFactory.
   */
  private TransactionProvider transactionProvider;
  private AccountProvider accountProvider;
  private CustomerRepositoryProvider customerRepositoryProvider;
  private CustomerProvider customerProvider;
  private ConfigProvider configProvider;
  private ApplicationStateProvider applicationStateProvider;
  /**
   * Memoized router shared by injectBaseActivity and injectMarketDetailActivity2.
   */
  private Provider<AppRouter> appRouterProvider;
  /**
   * Memoized ApiKeyFactory string, returned by getUserId() and passed into the detail view model.
   */
  private Provider<String> sessionTokenProvider;
  /**
   * Module that builds the view model; Builder.build() creates a default one if none was set.
   */
  private MarketDetailModule marketDetailModule;
  /**
   * Private, so construction goes through Builder.build() after its checks.
   */
  private MarketDetailComponentImpl(Builder builder) {
    initialize(builder);
  }
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Resolves the inputs in argument order: activity, fund repository, transactions store, session
   * token, remote config store, rate use case. Each AppComponent value is null-checked before the
   * module is asked, so a null stops creation with NullPointerException. A new request goes to the
   * module on every injection.
   */
  private MarketDetailViewModel createPresenter() {
    return MarketDetailsPresenterFactory.createInstance(
        marketDetailModule,
        activityProvider.get(),
        checkNotNull(
            component.getFundRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            component.getTransactionsStore(),
            "Cannot return null from a non-@Nullable component method"),
        sessionTokenProvider.get(),
        checkNotNull(
            component.getRemoteConfigStore(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            component.getRateUseCase(),
            "Cannot return null from a non-@Nullable component method"));
  }
  /**
   * activityProvider is assigned before appRouterProvider because PresenterFactory.create captures
   * that provider object; swapping the lines would hand it null. The nested providers only store
   * the AppComponent and make no calls yet.
   */
  private void initialize(final Builder builder) {
    this.component = builder.appComponent;
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.transactionProvider = new TransactionProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.customerRepositoryProvider = new CustomerRepositoryProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.configProvider = new ConfigProvider(builder.appComponent);
    this.applicationStateProvider = new ApplicationStateProvider(builder.appComponent);
    // DoubleCheck defers building the router until the first get() and then reuses it, safely
    // across threads.
    this.appRouterProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                transactionProvider,
                accountProvider,
                customerRepositoryProvider,
                customerProvider,
                configProvider,
                applicationStateProvider));
    // Built from the same ActivityHolder as the activity; the string is computed once and kept for
    // this component.
    this.sessionTokenProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.marketDetailModule = builder.marketDetailModule;
  }

  /**
   * Injects only the base fields; a MarketDetailActivity passed here gets neither the helper nor
   * the view model.
   */
  @Override
  public void injectActivity(BaseActivity dashboardActivity) {
    injectBaseActivity(dashboardActivity);
  }

  /**
   * Gives the sign-in view the component's memoized activity.
   */
  @Override
  public void injectSignInView(SignInView target) {
    injectSignInView2(target);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * This getter and the ones below each forward a single AppComponent accessor. Here
   * getBankRepository() is returned as a BalanceStreams, and checkNotNull throws
   * NullPointerException with the message instead of returning null.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return checkNotNull(
        component.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return checkNotNull(
        component.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return checkNotNull(
        component.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return checkNotNull(
        component.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return checkNotNull(
        component.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Backed by getIdentityRepository(), returned as a RateRepository.
   */
  @Override
  public RateRepository getCustomerRepository() {
    return checkNotNull(
        component.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the memoized session-token string, the same value createPresenter passes to the
   * module.
   */
  @Override
  public String getUserId() {
    return sessionTokenProvider.get();
  }

  /**
   * Backed by getAppInfo(), also read by ConfigProvider and the setAccount step.
   */
  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(
        component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return checkNotNull(
        component.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(
        component.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return checkNotNull(
        component.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Backed by getRateUseCase(), the same OrderManager source used by createPresenter.
   */
  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(
        component.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return checkNotNull(
        component.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Backed by getRemoteConfigStore(), also read by TransactionProvider and createPresenter.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(
        component.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Runs the full detail injection, which also installs the helper and a newly requested view
   * model.
   */
  @Override
  public void inject(MarketDetailActivity target) {
    injectMarketDetailActivity2(target);
  }

  /**
   * Sets the four base fields in order. A null from any accessor throws before the later fields
   * are set, leaving the activity partly injected.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView2(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Base fields come first, then the helper, then the view model. If getHttpService() returns
   * null, the exception is thrown before createPresenter runs, so no view model is requested.
   */
  private MarketDetailActivity injectMarketDetailActivity2(MarketDetailActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    MarketDetailInjector.injectHelper(instance, checkNotNull(component.getHttpService(), "Cannot return null from a non-@Nullable component method"));
    MarketDetailInjector.injectPresenter(instance, createPresenter());
    return instance;
  }
  /**
   * Gathers the component's three inputs; the setters reject null immediately, and build()
   * enforces which inputs are required.
   */
  public static final class Builder {
    private AppComponent appComponent;
    private MarketDetailModule marketDetailModule;
    private ActivityHolder activityHolder;
    private Builder() {
    }
    /**
     * Checks run in this order: ActivityHolder first, then the module default, then AppComponent.
     * With neither required input set, the ActivityHolder IllegalStateException is the one thrown.
     * The default module stays on the builder, so repeated build() calls share it while each
     * returns a new component.
     */
    public MarketDetailComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (marketDetailModule == null) {
        this.marketDetailModule =
            new MarketDetailModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MarketDetailComponentImpl(this);
    }
    /**
     * checkNotNull reports a null argument here with NullPointerException, not later in build().
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }
    public Builder marketDetailModule(MarketDetailModule marketDetailModule) {
      this.marketDetailModule = checkNotNull(marketDetailModule);
      return this;
    }
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
  /**
   * Re-reads getFeatureFlags() on each get(), returned as an AppVersionChecker.
   */
  private static class ApplicationStateProvider implements Provider<AppVersionChecker> {
    private final AppComponent component;
    ApplicationStateProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public AppVersionChecker get() {
      return checkNotNull(
          component.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Re-reads getAppInfo() on each get(), returned as a SessionController.
   */
  private static class ConfigProvider implements Provider<SessionController> {
    private final AppComponent component;
    ConfigProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public SessionController get() {
      return checkNotNull(
          component.getAppInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Re-reads getCustomerStore() on each get(), returned as a CustomerAclGate.
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent component;
    CustomerProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public CustomerAclGate get() {
      return checkNotNull(
          component.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Re-reads getCustomerUseCase() on each get().
   */
  private static class CustomerRepositoryProvider implements Provider<CustomerManager> {
    private final AppComponent component;
    CustomerRepositoryProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public CustomerManager get() {
      return checkNotNull(
          component.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Re-reads getNotificationRepository() on each get(), returned as a LockScreenManager.
   */
  private static class AccountProvider implements Provider<LockScreenManager> {
    private final AppComponent component;
    AccountProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public LockScreenManager get() {
      return checkNotNull(
          component.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Re-reads getRemoteConfigStore() on each get(), returned as an AppPreferencesRepository.
   */
  private static class TransactionProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent component;
    TransactionProvider(AppComponent component) {
      this.component = component;
    }
    @Override
    public AppPreferencesRepository get() {
      return checkNotNull(
          component.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
