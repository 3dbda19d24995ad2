/*
 * Builds the object graph for the maintenance-mode screen from an application-wide AppComponent
 * and an ActivityHolder. The Builder validates those inputs. initialize() then creates the
 * providers: the activity, the AppRouter and the session-token string are memoized with
 * DoubleCheck, so each is created once per component, while the small nested providers re-read
 * AppComponent on every get(). The inject methods fill fields of a BaseActivity, a SignInView or a
 * MaintenanceModeActivity, and the remaining getters pass AppComponent values through with a
 * non-null check. The maintenance presenter is requested from the module on each injection rather
 * than cached.
 */
package com.velrivex.invest.ui.maintenance;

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

public final class MaintenanceComponentImpl implements MaintenanceModeComponent {
  /**
   * Parent component holding the app-wide dependencies; read by the getters, the inject methods
   * and createPresenter.
   */
  private AppComponent component;
  /**
   * Memoized with DoubleCheck, so every get() within this component returns the first BaseActivity
   * that MainViewFactory produced from the ActivityHolder.
   */
  private Provider<BaseActivity> activityProvider;
  /**
   * Unscoped: each get() re-reads getRemoteConfigStore() from AppComponent; one of the inputs
   * handed to PresenterFactory.
   */
  private TransactionProvider presenterProvider;
  private AccountProvider accountProvider;
  private CustomerRepositoryProvider customerRepositoryProvider;
  private CustomerProvider customerProvider;
  private ConfigProvider applicationStateProvider;
  private ApplicationStateProvider appVersionProvider;
  /**
   * Memoized router built by PresenterFactory from the activity provider and six
   * AppComponent-backed providers; both activity inject paths share this one instance.
   */
  private Provider<AppRouter> appRouterProvider;
  /**
   * Memoized string produced by ApiKeyFactory from the ActivityHolder; exposed through
   * getUserId().
   */
  private Provider<String> sessionTokenProvider;
  /**
   * Module that builds the maintenance presenter; Builder.build() substitutes a new default module
   * when none was set.
   */
  private MaintenanceModeModule maintenanceModule;
  /**
   * Private, so instances come only through Builder.build(), after the required inputs have been
   * checked.
   */
  private MaintenanceComponentImpl(Builder builder) {
    initialize(builder);
  }
  public static Builder builder() {
    return new Builder();
  }
  /**
   * Hands the module, the memoized activity and the remote config store to
   * MaintenancePresenterFactory.createInstance. It reads AppComponent directly rather than going
   * through TransactionProvider. A null store throws NullPointerException before the module is
   * asked.
   */
  private MaintenanceModeActivityPresenter createPresenter() {
    return MaintenancePresenterFactory.createInstance(
        maintenanceModule,
        activityProvider.get(),
        checkNotNull(
            component.getRemoteConfigStore(),
            "Cannot return null from a non-@Nullable component method"));
  }
  /**
   * activityProvider must be assigned before appRouterProvider is built, because
   * PresenterFactory.create receives that provider object; with the lines swapped it would receive
   * null. The nested providers only capture the AppComponent here and call nothing yet.
   */
  private void initialize(final Builder builder) {
    this.component = builder.appComponent;
    // DoubleCheck makes creation lazy and thread-safe: the activity is produced on the first get()
    // and reused for every later call.
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.presenterProvider = new TransactionProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.customerRepositoryProvider = new CustomerRepositoryProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.applicationStateProvider = new ConfigProvider(builder.appComponent);
    this.appVersionProvider = new ApplicationStateProvider(builder.appComponent);
    // Wrapping in DoubleCheck defers creating the router until the first get(), after which the
    // same AppRouter is returned.
    this.appRouterProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                presenterProvider,
                accountProvider,
                customerRepositoryProvider,
                customerProvider,
                applicationStateProvider,
                appVersionProvider));
    // Uses the same ActivityHolder as the activity provider; the resulting string is cached for
    // this component's lifetime.
    this.sessionTokenProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.maintenanceModule = builder.maintenanceModule;
  }

  /**
   * Fills a plain BaseActivity with analytics, customer store, router and app info; unlike
   * inject(MaintenanceModeActivity), it sets no maintenance presenter.
   */
  @Override
  public void injectActivity(BaseActivity target) {
    injectActivity4(target);
  }

  /**
   * Gives the sign-in view the same memoized activity the rest of this component hands out.
   */
  @Override
  public void injectSignInView(SignInView target) {
    injectSignInView5(target);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * This getter and the ones below each forward a single AppComponent accessor; here
   * getBankRepository() is returned as a BalanceStreams. checkNotNull turns a null into a
   * NullPointerException carrying the message instead of returning null.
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
   * Returns the memoized ApiKeyFactory string, so repeated calls give the same value for this
   * component.
   */
  @Override
  public String getUserId() {
    return sessionTokenProvider.get();
  }

  /**
   * Backed by getAppInfo(), the same source used by ConfigProvider and by the setAccount injection
   * step.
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

  /**
   * Backed by getCustomerUseCase(), the same source CustomerRepositoryProvider reads.
   */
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
   * Backed by getRateUseCase(), returned as an OrderManager.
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
   * Backed by getRemoteConfigStore(), the same store that TransactionProvider and createPresenter
   * read.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(
        component.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Runs the full maintenance-activity injection, which ends by installing a presenter requested
   * from the module.
   */
  @Override
  public void inject(MaintenanceModeActivity target) {
    injectMaintenanceActivity2(target);
  }

  /**
   * Sets the four BaseActivity fields through ViewFieldInjector in a fixed order. If an
   * AppComponent accessor returns null, the NullPointerException is thrown before the later fields
   * are set, which leaves the instance partly injected. The returned instance is ignored by
   * injectActivity.
   */
  private BaseActivity injectActivity4(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView5(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four BaseActivity steps, then installs the maintenance presenter last. The
   * presenter is created only after the base fields are in place, and it is built from the same
   * memoized activity.
   */
  private MaintenanceModeActivity injectMaintenanceActivity2(MaintenanceModeActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    MaintenanceActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }
  /**
   * Collects the three inputs for the component. Each setter rejects null at once, and build()
   * decides which inputs are mandatory.
   */
  public static final class Builder {
    private MaintenanceModeModule maintenanceModule;
    private AppComponent appComponent;
    private ActivityHolder activityHolder;
    private Builder() {
    }
    /**
     * Unset activityHolder or appComponent throws IllegalStateException, while a missing module is
     * replaced by a new MaintenanceModeModule. The checks run in that order, so with nothing set
     * the ActivityHolder message is the one reported. The default module is stored on the builder,
     * so a second build() reuses it, and each call returns a new component.
     */
    public MaintenanceModeComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (maintenanceModule == null) {
        this.maintenanceModule =
            new MaintenanceModeModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MaintenanceComponentImpl(this);
    }
    /**
     * checkNotNull throws NullPointerException immediately for null rather than leaving the error
     * for build().
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }
    public Builder maintenanceModule(MaintenanceModeModule maintenanceModule) {
      this.maintenanceModule = checkNotNull(maintenanceModule);
      return this;
    }
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
  /**
   * Re-reads getFeatureFlags() on every get() with no caching; passed to PresenterFactory as its
   * last input.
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
   * Re-reads getAppInfo() on every get(), returned as a SessionController.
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
   * Re-reads getCustomerStore() on every get(), returned as a CustomerAclGate.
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
   * Re-reads getCustomerUseCase() on every get().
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
   * Re-reads getNotificationRepository() on every get(), returned as a LockScreenManager.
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
   * Re-reads getRemoteConfigStore() on every get(), returned as an AppPreferencesRepository.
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
