/*
 * Builds the dependency graph for the reset-password screen from an AppComponent, an
 * ActivityHolder and a ResetPasswordModule, and injects fields into BaseActivity, SignInView and
 * ResetPasswordActivity instances. The Builder refuses to build until all three inputs are set.
 * initialize then wires the providers: the activity and the token string are memoized with
 * DoubleCheck, while the small Provider classes at the bottom read from appComponent on every
 * get(). Most exposed getters forward straight to appComponent and reject null with checkNotNull.
 * Injecting a ResetPasswordActivity sets the same four fields as a BaseActivity, then adds a
 * presenter built fresh through ResetPasswordFactory from the module and the memoized activity.
 */
package com.velrivex.invest.ui.password.reset;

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
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ResetPasswordComponentImpl implements ResetPasswordComponent {
  /**
   * Source of nearly every dependency here; the getters and adapters call into it on each request
   * instead of capturing values at build time.
   */
  private AppComponent appComponent;

  /**
   * Memoized by DoubleCheck, so getActivity, the shared presenter, SignInView injection and each
   * reset helper all receive the same BaseActivity for this component's lifetime.
   */
  private Provider<BaseActivity> viewProvider;

  /**
   * Each of these six adapters turns one appComponent accessor into a Provider, so they can be
   * passed to PresenterFactory.create.
   */
  private AppPreferencesRepositoryProvider appPreferencesRepositoryProvider;

  private LockScreenManagerProvider lockScreenManagerProvider;

  private CustomerEffectsProvider customerEffectsProvider;

  private CustomerAclGateProvider customerAclGateProvider;

  private SessionControllerProvider sessionControllerProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  /**
   * Memoized, so injectViewMembers and injectActivityMembers hand the same presenter to every view
   * they inject.
   */
  private Provider<AppRouter> presenterProvider;

  /**
   * Memoized string from ApiKeyFactory; getUserId returns the value produced on the first call
   * every time after that.
   */
  private Provider<String> tokenProvider;

  /**
   * Read only by createResetHelper, so it is harmless that initialize assigns it last.
   */
  private ResetPasswordModule module;

  /**
   * Reachable only through Builder.build, which has already rejected any missing input.
   */
  private ResetPasswordComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike presenterProvider, this builds a new presenter on every call. It passes the memoized
   * activity and appComponent.getSocketStore(), and throws NullPointerException with the message
   * if that store is null.
   */
  private ResetPasswordPresenter createResetHelper() {
    return ResetPasswordFactory.provideResetHelperInstance(
        module,
        viewProvider.get(),
        checkNotNull(
            appComponent.getSocketStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * viewProvider and the six adapters must be assigned before presenterProvider, because
   * PresenterFactory.create takes their current references; building it first would capture nulls.
   */
  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    this.viewProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.coreComponent));

    this.appPreferencesRepositoryProvider = new AppPreferencesRepositoryProvider(builder.appComponent);

    this.lockScreenManagerProvider = new LockScreenManagerProvider(builder.appComponent);

    this.customerEffectsProvider = new CustomerEffectsProvider(builder.appComponent);

    this.customerAclGateProvider = new CustomerAclGateProvider(builder.appComponent);

    this.sessionControllerProvider = new SessionControllerProvider(builder.appComponent);

    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);

    // Receives the DoubleCheck-wrapped viewProvider, so the presenter sees the same activity
    // instance as the rest of the component.
    this.presenterProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                viewProvider,
                appPreferencesRepositoryProvider,
                lockScreenManagerProvider,
                customerEffectsProvider,
                customerAclGateProvider,
                sessionControllerProvider,
                appVersionCheckerProvider));

    this.tokenProvider =
        DoubleCheck.provider(ApiKeyFactory.create(builder.coreComponent));

    this.module = builder.module;
  }

  /**
   * Sets only the four BaseActivity fields; no reset helper is added on this path.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectViewMembers(activity);
  }

  /**
   * Gives the view the memoized activity and nothing else.
   */
  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return viewProvider.get();
  }

  /**
   * This getter and those below resolve from appComponent on each call with no caching here. A
   * null result raises NullPointerException carrying the message text.
   */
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

  /**
   * Repeated calls return the memoized first value rather than asking ApiKeyFactory again.
   */
  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(
        appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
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
        appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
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

  /**
   * The full injection for the reset screen, including the helper presenter.
   */
  @Override
  public void inject(ResetPasswordActivity activity) {
    injectActivityMembers(activity);
  }

  /**
   * Analytics, customer and account are fetched anew from appComponent on each injection. The
   * presenter comes from the memoized provider, so two activities injected here share one
   * presenter.
   */
  private BaseActivity injectViewMembers(BaseActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, presenterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, viewProvider.get());
    return instance;
  }

  /**
   * Repeats the four BaseActivity assignments, then stores a freshly built helper through
   * ResetPasswordInjector. Injecting the same activity twice replaces its helper with a new
   * instance.
   */
  private ResetPasswordActivity injectActivityMembers(ResetPasswordActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, presenterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    ResetPasswordInjector.injectHelper(instance, createResetHelper());
    return instance;
  }

  /**
   * These adapters hold the AppComponent reference and delegate on each get(), checking for null
   * every time and keeping no result of their own.
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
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
    private final AppComponent appComponent;

    SessionControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return checkNotNull(
          appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerAclGateProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerAclGateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return checkNotNull(
          appComponent.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerEffectsProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerEffectsProvider(AppComponent appComponent) {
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
    private final AppComponent appComponent;

    LockScreenManagerProvider(AppComponent appComponent) {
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
    private final AppComponent appComponent;

    AppPreferencesRepositoryProvider(AppComponent appComponent) {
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
   * Collects the three required inputs. Each setter rejects null at once with NullPointerException
   * and returns this for chaining.
   */
  public static final class Builder {
    private ActivityHolder coreComponent;

    private ResetPasswordModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The checks run in a fixed order: coreComponent, then module, then appComponent. For example,
     * if only setModule was called, the IllegalStateException names ActivityHolder, the first
     * unset input.
     */
    public ResetPasswordComponent build() {
      if (coreComponent == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(
            ResetPasswordModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ResetPasswordComponentImpl(this);
    }

    public Builder setCoreComponent(ActivityHolder coreComponent) {
      this.coreComponent = checkNotNull(coreComponent);
      return this;
    }

    public Builder setModule(ResetPasswordModule module) {
      this.module = checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
