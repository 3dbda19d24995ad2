/*
 * Dagger-style component for the new-coins screen. The Builder checks its inputs, the constructor
 * runs initialize once to wire the providers, and the inject and getter methods then hand out
 * objects. Most dependencies are read from the app component on each request and passed through
 * checkNotNull, so a null from it fails with a NullPointerException. The activity, the AppRouter
 * and the token string are wrapped in DoubleCheck, so each is made once per component and shared
 * by every injection and getter. Injecting the screen sets the four base fields first, then a
 * freshly built MeetTheNewCoinsStore and the preferences repository.
 */
package com.velrivex.invest.ui.meetthenewcoins;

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

public final class MeetTheNewCoinsComponent implements MeetTheNewCoinsComponent2 {
  private com.velrivex.invest.component.AppComponent appComponent;

  /**
   * Presenter module taken from the builder, either the one passed in or the default. Only
   * createPresenter reads it, during inject, so its late assignment in initialize does not matter.
   */
  private PresenterModule screenModule;

  /**
   * Memoized by DoubleCheck: every get returns the same BaseActivity. getActivity, the sign-in
   * view, each new store and the provider handed to PresenterFactory therefore all see one
   * activity.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * The six wrapper fields from here are not memoized; each get asks the app component again. They
   * are used only to feed PresenterFactory.create in initialize.
   */
  private AppPreferencesRepositoryProvider coinRepositoryProvider;

  private LockScreenManagerProvider accountRepositoryProvider;

  private CustomerManagerProvider customerRepositoryProvider;

  private CustomerAclGateProvider customerSessionProvider;

  private SessionControllerProvider userSettingsProvider;

  private AppVersionCheckerProvider analyticsTrackerProvider;
  /**
   * One AppRouter per component, built on first get and then reused, so base-activity injection
   * and screen injection receive the same instance.
   */
  private Provider<AppRouter> viewModelsProvider;

  /**
   * Memoized string from ApiKeyFactory; getUserId returns the same value on every call for this
   * component's lifetime.
   */
  private Provider<String> tokenProvider;

  /**
   * Private: instances come only from Builder.build, which has already checked that the activity
   * module and the app component are set.
   */
  private MeetTheNewCoinsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new store on every call rather than caching it. The activity is the shared memoized
   * one, while the currency and rate repositories are fetched from the app component and
   * null-checked before they reach PresenterModule.
   */
  @SuppressWarnings("unchecked")
  private MeetTheNewCoinsStore createPresenter() {
    return MeetTheNewCoinsPresenterFactory.providePresenterInstance(
        screenModule,
        activityProvider.get(),
        checkNotNull(
            appComponent.getFundRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            appComponent.getIdentityRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    // Created before viewModelsProvider because PresenterFactory.create takes this provider
    // object; building the router first would hand it a still-null field.
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.appModule));

    // Constructing a wrapper fetches nothing; the app component is queried only when get is called
    // on it.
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
    this.screenModule = builder.module;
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
  public void inject(MeetTheNewCoinsActivity meetTheNewCoinsActivity) {
    injectActivityMembers(meetTheNewCoinsActivity);
  }

  /**
   * Sets the four BaseActivity fields in the order analytics, customer, router, account. The
   * router comes from the memoized provider and the rest straight from the app component. Returns
   * the same instance it was given.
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
   * Repeats the base-field steps of injectBaseActivityMembers inline, then adds the two fields
   * only this screen has. A change to base injection has to be made in both methods.
   */
  private MeetTheNewCoinsActivity injectActivityMembers(MeetTheNewCoinsActivity instance) {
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
    // This presenter slot takes the shared AppRouter, distinct from the MeetTheNewCoinsStore set
    // further down.
    ViewFieldInjector.setPresenter(
        instance,
        viewModelsProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));

    // createPresenter runs here, so each inject call gives the activity a new store while the
    // activity, router and token stay shared.
    MeetTheNewCoinsActivityInjector.setPresenter(instance, createPresenter());
    // A null from the app component throws before this field is written, leaving preferenceManager
    // unset while all earlier fields are already assigned.
    MeetTheNewCoinsActivityInjector.setCoinRepository(instance,
        checkNotNull(
            appComponent.getRemoteConfigStore(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Adapter from an app component accessor to Provider. Like the five wrappers after it, it holds
   * no cache and null-checks the result on every get.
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
   * The private constructor means instances come only from the static builder method. Setters
   * return the builder for chaining.
   */
  public static final class Builder {
    private PresenterModule module;

    private ActivityHolder appModule;

    private com.velrivex.invest.component.AppComponent appComponent;

    private Builder() {
    }

    // The activity module and the app component are required; the presenter module has a default.
    public MeetTheNewCoinsComponent2 build() {
      // Checked first, so when both required inputs are missing the exception names
      // ActivityHolder, not AppComponent.
      if (appModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // The default is stored in the builder itself, so a second build call reuses this same
      // PresenterModule instance.
      if (module == null) {
        this.module = new PresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.velrivex.invest.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      // Every build returns a new component with its own memoized activity, router and token.
      return new MeetTheNewCoinsComponent(this);
    }

    public Builder appModule(ActivityHolder appModule) {
      // Passing null throws NullPointerException here rather than at build time.
      this.appModule = checkNotNull(appModule);
      return this;
    }

    public Builder module(PresenterModule module) {
      this.module = checkNotNull(module);
      return this;
    }

    public Builder appComponent(com.velrivex.invest.component.AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
