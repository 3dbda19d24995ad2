/*
 * Component for the notifications screen. The Builder validates its inputs, initialize wires the
 * providers once, and the inject and getter methods then serve requests. The activity, the
 * AppRouter and the token string are memoized with DoubleCheck; every other dependency is fetched
 * from the app component per request and null-checked. Injecting NotificationsActivity sets its
 * four base fields and then a new NotificationsPresenter built only from the shared activity and
 * the presenter module.
 */
package com.velrivex.invest.ui.notifications;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class NotificationsComponent implements NotificationsComponent2 {
  private com.velrivex.invest.component.AppComponent appComponent;

  /**
   * Presenter module chosen by the builder, or a default NotificationsPresenterFactory if none was
   * set; only createPresenter reads it.
   */
  private NotificationsPresenterFactory module;

  /**
   * DoubleCheck-wrapped, so one BaseActivity per component is shared by getActivity, the sign-in
   * view, the router factory and every new presenter.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * These six wrappers only feed PresenterFactory.create in initialize. None of them caches, so
   * each get reaches the app component again.
   */
  private AppPreferencesRepositoryProvider coinRepositoryProvider;

  private LockScreenManagerProvider accountRepositoryProvider;

  private CustomerManagerProvider customerRepositoryProvider;

  private CustomerAclGateProvider customerSessionProvider;

  private SessionControllerProvider userSettingsProvider;

  private AppVersionCheckerProvider analyticsTrackerProvider;
  /**
   * Single AppRouter for this component, created on first get and given to every BaseActivity
   * injected through it.
   */
  private Provider<AppRouter> viewModelsProvider;

  /**
   * Token from ApiKeyFactory, computed once and returned by getUserId from then on.
   */
  private Provider<String> tokenProvider;

  /**
   * Reachable only through Builder.build, after the required inputs have been verified.
   */
  private NotificationsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the router, the presenter is not memoized. Each call asks the module for a new one,
   * using the shared activity and nothing from the app component.
   */
  @SuppressWarnings("unchecked")
  private NotificationsPresenter createPresenter() {
    return NotificationsPresenterFactory2.providePresenterInstance(
        module, activityProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    // Must be created before viewModelsProvider, which captures this provider object; reordering
    // would give PresenterFactory a null.
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.appModule));

    // Constructing the wrappers reads nothing yet; each accessor runs only when its get is called.
    this.coinRepositoryProvider = new AppPreferencesRepositoryProvider(builder.appComponent);
    this.accountRepositoryProvider = new LockScreenManagerProvider(builder.appComponent);
    this.customerRepositoryProvider = new CustomerManagerProvider(builder.appComponent);
    this.customerSessionProvider = new CustomerAclGateProvider(builder.appComponent);
    this.userSettingsProvider = new SessionControllerProvider(builder.appComponent);
    this.analyticsTrackerProvider = new AppVersionCheckerProvider(builder.appComponent);
    this.viewModelsProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                coinRepositoryProvider,
                accountRepositoryProvider,
                customerRepositoryProvider,
                customerSessionProvider,
                userSettingsProvider,
                analyticsTrackerProvider));
    this.tokenProvider =
        DoubleCheck.provider(ApiKeyFactory.create(builder.appModule));
    // Stored last; nothing in initialize reads it, so its position here does not matter.
    this.module = builder.module;
  }

  @Override
  public void injectActivity(BaseActivity applicationDetailActivity) {
    injectBaseActivityMembers(applicationDetailActivity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    return checkNotNull(
        appComponent.getBankRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return checkNotNull(
        appComponent.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return checkNotNull(
        appComponent.getBalanceStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return checkNotNull(
        appComponent.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return checkNotNull(
        appComponent.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return checkNotNull(
        appComponent.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(
        appComponent.getAppInfo(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return checkNotNull(
        appComponent.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(
        appComponent.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return checkNotNull(
        appComponent.getRemoteStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(
        appComponent.getRateUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return checkNotNull(
        appComponent.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(
        appComponent.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(NotificationsActivity notificationsActivity) {
    injectActivityMembers(notificationsActivity);
  }

  /**
   * Writes analytics, customer, router and account in that order and returns its argument. A null
   * from any accessor stops it partway, with the earlier fields already written.
   */
  private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        checkNotNull(
            appComponent.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        checkNotNull(
            appComponent.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(
        instance,
        viewModelsProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Duplicates the base-field sequence inline before setting the screen presenter, so edits to
   * base injection must be mirrored here.
   */
  private NotificationsActivity injectActivityMembers(NotificationsActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        checkNotNull(
            appComponent.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        checkNotNull(
            appComponent.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    // BaseActivity's presenter slot receives the shared AppRouter; the notifications presenter
    // goes into a separate field below.
    ViewFieldInjector.setPresenter(
        instance,
        viewModelsProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));

    // A fresh NotificationsPresenter per inject call, since createPresenter does not cache.
    NotificationsActivityInjector.setPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Provider adapters over single app component accessors. Each get re-queries and null-checks, so
   * results are as fresh as the app component makes them.
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    AppVersionCheckerProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return checkNotNull(
          appComponent.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionControllerProvider implements Provider<SessionController> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    SessionControllerProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return checkNotNull(
          appComponent.getAppInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerAclGateProvider implements Provider<CustomerAclGate> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    CustomerAclGateProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return checkNotNull(
          appComponent.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerManagerProvider implements Provider<CustomerManager> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    CustomerManagerProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return checkNotNull(
          appComponent.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LockScreenManagerProvider implements Provider<LockScreenManager> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    LockScreenManagerProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return checkNotNull(
          appComponent.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPreferencesRepositoryProvider implements Provider<AppPreferencesRepository> {
    private final com.velrivex.invest.component.AppComponent appComponent;

    AppPreferencesRepositoryProvider(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return checkNotNull(
          appComponent.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Private constructor; reached only through the static builder method, with setters that chain
   * and reject null.
   */
  public static final class Builder {
    private NotificationsPresenterFactory module;

    private ActivityHolder appModule;

    private com.velrivex.invest.component.AppComponent appComponent;

    private Builder() {
    }

    // The activity module and the app component are required; the presenter module has a default.
    public NotificationsComponent2 build() {
      // The order of checks decides the error: with both required inputs missing, the message
      // names ActivityHolder.
      if (appModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // The default is stored back into the builder, so repeated build calls share one
      // NotificationsPresenterFactory.
      if (module == null) {
        this.module = new NotificationsPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.velrivex.invest.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build yields a separate component with its own memoized activity, router and token.
      return new NotificationsComponent(this);
    }

    public Builder appModule(ActivityHolder appModule) {
      this.appModule = checkNotNull(appModule);
      return this;
    }

    public Builder module(NotificationsPresenterFactory module) {
      // checkNotNull throws NullPointerException immediately on a null argument.
      this.module = checkNotNull(module);
      return this;
    }

    public Builder appComponent(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
