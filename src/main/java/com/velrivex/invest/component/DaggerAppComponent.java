/*
 * Builds the graph for one activity on top of a parent AppComponent. A Builder takes an
 * ActivityHolder and the parent, build() rejects either one if missing, and initialize creates the
 * providers once per component. Most getters forward to the parent and throw NullPointerException
 * when it returns null. The activity, the AppRouter made by PresenterFactory and the
 * ActivityHolder tag are each wrapped in DoubleCheck, so one component hands out a single instance
 * of each. injectActivity fills a BaseActivity's fields through ViewFieldInjector, and
 * injectSignInView gives a SignInView the held activity.
 */
package com.velrivex.invest.component;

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
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements ActivityGraph {
  /**
   * Adapters that call the parent on every get() with no caching; they are used only as arguments
   * to PresenterFactory.
   */
  private TransactionServiceProvider analyticsProvider;
  private TrackerProvider trackerProvider;
  private CustomerServiceProvider customerServiceProvider;
  private CustomerProvider customerProvider;
  private SessionProvider sessionProvider;
  private AppVersionCheckerProvider appVersionCheckerProvider;
  /**
   * Cached by DoubleCheck, so the ActivityHolder is asked for its activity at most once per
   * component, and getActivity and SignInView injection share the result.
   */
  private Provider<BaseActivity> mainViewProvider;
  /**
   * Cached AppRouter, built from the activity and the six adapters and set on each injected
   * BaseActivity.
   */
  private Provider<AppRouter> screenProvider;
  /**
   * Cached result of ActivityHolder.getTag(), returned by getUserId.
   */
  private Provider<String> apiKeyProvider;
  /**
   * Parent component read by the repository getters, the adapters and injectMainViewMembers for
   * every object this component does not build itself.
   */
  private AppComponent dependencies;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * inputs are set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Kept for the repository getters and injectMainViewMembers, which read this field after
    // construction.
    this.dependencies = builder.appDependencies;
    // DoubleCheck defers the ActivityHolder call until the first get() and reuses that result
    // afterwards.
    this.mainViewProvider = DoubleCheck.provider(MainViewFactory.create(builder.viewModule));
    // Each adapter keeps its own reference to the parent and asks it again on every get().
    this.analyticsProvider = new TransactionServiceProvider(builder.appDependencies);
    this.trackerProvider = new TrackerProvider(builder.appDependencies);
    this.customerServiceProvider = new CustomerServiceProvider(builder.appDependencies);
    this.customerProvider = new CustomerProvider(builder.appDependencies);
    this.sessionProvider = new SessionProvider(builder.appDependencies);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appDependencies);
    // Must follow the assignments of mainViewProvider and the six adapters, since
    // PresenterFactory.create receives those fields; moved earlier, it would be handed null.
    this.screenProvider =
        DoubleCheck.provider(
            PresenterFactory.create(mainViewProvider, analyticsProvider, trackerProvider,
                customerServiceProvider, customerProvider, sessionProvider,
                appVersionCheckerProvider));
    // Reads ActivityHolder.getTag() on the first getUserId call and reuses it.
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.viewModule));
  }

  @Override
  public void injectActivity(BaseActivity view) {
    injectMainViewMembers(view);
  }

  @Override
  public void injectSignInView(SignInView view) {
    injectSignInViewMembers(view);
  }

  /**
   * Returns the cached activity, the same instance given to each SignInView.
   */
  @Override
  public BaseActivity getActivity() {
    return mainViewProvider.get();
  }

  /**
   * Forwards to the parent's getBankRepository(); Preconditions.checkNotNull throws
   * NullPointerException with this message when the parent returns null. Every getter in this
   * class except getActivity and getUserId follows this pattern with a different parent method.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(
        dependencies.getBankRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(
        dependencies.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(
        dependencies.getBalanceStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(
        dependencies.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(
        dependencies.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(
        dependencies.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * No null check here, unlike the repository getters, so a null tag from ActivityHolder is
   * returned as is.
   */
  @Override
  public String getUserId() {
    return apiKeyProvider.get();
  }

  /**
   * getAppInfo() also feeds SessionProvider and the account field set on each BaseActivity.
   */
  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(
        dependencies.getAppInfo(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(
        dependencies.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * getCustomerUseCase() is also what CustomerServiceProvider passes on to PresenterFactory.
   */
  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(
        dependencies.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return Preconditions.checkNotNull(
        dependencies.getRemoteStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(
        dependencies.getRateUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(
        dependencies.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * getRemoteConfigStore() also backs TransactionServiceProvider, one of the PresenterFactory
   * inputs.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(
        dependencies.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Sets four fields in a fixed order: analytics, customer, presenter, account. A null from the
   * parent throws before the later fields are set, leaving the activity partly filled. The
   * presenter comes from the cached screenProvider, so every activity injected by one component
   * receives the same AppRouter.
   */
  private BaseActivity injectMainViewMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        Preconditions.checkNotNull(
            dependencies.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        Preconditions.checkNotNull(
            dependencies.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(
        instance, screenProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            dependencies.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gives the SignInView the cached activity, the same instance getActivity returns.
   */
  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, mainViewProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build(); each rejects null at once, and calling one twice
   * keeps the last value.
   */
  public static final class Builder {
    private ActivityHolder viewModule;
    private AppComponent appDependencies;

    private Builder() {}

    /**
     * viewModule is checked first, so when both are missing the error names ActivityHolder, not
     * AppComponent.
     */
    public ActivityGraph build() {
      if (viewModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (appDependencies == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setViewModule(ActivityHolder viewModule) {
      // checkNotNull without a message throws NullPointerException here, when the setter is
      // called, rather than later in build().
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder setAppDependencies(AppComponent appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }
  }

  /**
   * Reads the parent's getRemoteConfigStore() afresh on each get(), with the same null check as
   * the getters; nothing is cached.
   */
  private static class TransactionServiceProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent dependencies;

    TransactionServiceProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(
          dependencies.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Null-checked read of the parent's getNotificationRepository() on each get().
   */
  private static class TrackerProvider implements Provider<LockScreenManager> {
    private final AppComponent dependencies;

    TrackerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public LockScreenManager get() {
      return Preconditions.checkNotNull(
          dependencies.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same parent source as getSessionStore(): getCustomerUseCase().
   */
  private static class CustomerServiceProvider implements Provider<CustomerManager> {
    private final AppComponent dependencies;

    CustomerServiceProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public CustomerManager get() {
      return Preconditions.checkNotNull(
          dependencies.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same parent source as the customer field set on BaseActivity: getCustomerStore().
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent dependencies;

    CustomerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public CustomerAclGate get() {
      return Preconditions.checkNotNull(
          dependencies.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same parent source as getSettingsRepository(): getAppInfo().
   */
  private static class SessionProvider implements Provider<SessionController> {
    private final AppComponent dependencies;

    SessionProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public SessionController get() {
      return Preconditions.checkNotNull(
          dependencies.getAppInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The only place in this class that reads the parent's getFeatureFlags().
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent dependencies;

    AppVersionCheckerProvider(AppComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AppVersionChecker get() {
      return Preconditions.checkNotNull(
          dependencies.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
