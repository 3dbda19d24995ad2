/*
 * Assembles the object graph for the lock-setting screen on top of a parent AppComponent and an
 * ActivityHolder, and uses it to fill the fields of activities and sign-in views. Builder collects
 * the two required inputs and an optional LockSettingPresenterFactory, then initialize wires the
 * providers. The activity, router and API-key string are wrapped in DoubleCheck, so each is
 * created at most once per component. Every other dependency is re-read from appComponent with a
 * non-null check on each request. Injection methods and getters read these providers, and the
 * private constructor ensures they are all assigned before any public method can run.
 */
package com.velrivex.invest.ui.settings.lock;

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

/**
 * Component for LockSettingActivity. Instances come only from Builder.build, which rejects a
 * missing ActivityHolder or AppComponent, so every field below is set once construction returns.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockSettingComponentImpl implements LockSettingComponent {
  // Parent graph. Most getters and the per-call providers forward to it on every request instead
  // of caching what it returns.
  private AppComponent appComponent;

  // Never null after build, because Builder substitutes a new factory when none was set. It is
  // read every time a LockSettingPresenter is made.
  private LockSettingPresenterFactory lockSettingPresenterFactory;

  // Memoized by DoubleCheck, so getActivity, sign-in view injection and PresenterFactory all
  // receive the same BaseActivity for the life of this component.
  private Provider<BaseActivity> activityProvider;

  // This and the next four providers hold nothing but appComponent and fetch anew on each get.
  // They exist so PresenterFactory.create can be handed Provider arguments.
  private AppPreferencesRepositoryProvider appPreferencesRepositoryProvider;

  private LockScreenManagerProvider lockScreenManagerProvider;

  private CustomerEffectsProvider customerEffectsProvider;

  private CustomerAclGateProvider customerAclGateProvider;

  private SessionControllerProvider sessionControllerProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  // Memoized router, so injecting several activities through one component gives each the same
  // AppRouter object.
  private Provider<AppRouter> appRouterProvider;

  // Built from the same ActivityHolder as activityProvider but behind its own DoubleCheck, so the
  // string is computed once, on the first getUserId call.
  private Provider<String> apiKeyProvider;

  // Private so the only way here is Builder.build, after its null checks have passed.
  private LockSettingComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Combines the stored factory, the memoized activity and the LockScreenManager read from
  // appComponent. The result is not cached, so each call asks the factory again. A null from
  // appComponent or from the factory ends in NullPointerException.
  private LockSettingPresenter getLockSettingPresenter() {
    return LockSettingPresenterCreator.createPresenter(lockSettingPresenterFactory, activityProvider.get(), checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  // Order matters: activityProvider and the five appComponent-backed providers must be assigned
  // before appRouterProvider. PresenterFactory.create receives those provider objects, so a field
  // still unassigned at that point would be passed as null.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.appPreferencesRepositoryProvider =
        new AppPreferencesRepositoryProvider(builder.appComponent);
    this.lockScreenManagerProvider = new LockScreenManagerProvider(builder.appComponent);
    this.customerEffectsProvider = new CustomerEffectsProvider(builder.appComponent);
    this.customerAclGateProvider = new CustomerAclGateProvider(builder.appComponent);
    this.sessionControllerProvider = new SessionControllerProvider(builder.appComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
    // DoubleCheck makes PresenterFactory's product be built on the first get and returned
    // unchanged on every later get.
    this.appRouterProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                appPreferencesRepositoryProvider,
                lockScreenManagerProvider,
                customerEffectsProvider,
                customerAclGateProvider,
                sessionControllerProvider,
                appVersionCheckerProvider));
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Taken from the builder last because nothing else in initialize reads it; only
    // getLockSettingPresenter uses it later.
    this.lockSettingPresenterFactory = builder.lockSettingPresenterFactory;
  }

  // Fills only the BaseActivity fields. A LockSettingActivity passed here does not get its
  // presenter, which only inject(LockSettingActivity) sets.
  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    // Sets only the activity reference of the view, using the memoized activity.
    injectSignInViewMembers(view);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  // This and the getters below return the appComponent object under the declared type. They throw
  // NullPointerException with the given message if appComponent returns null. Nothing is cached,
  // so whatever the parent hands out on each call is passed straight through.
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

  @Override
  public String getUserId() {
    // Returns the memoized string, identical on every call to one component.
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

  // Use this overload for LockSettingActivity so the presenter field is filled in addition to the
  // four base fields.
  @Override
  public void inject(LockSettingActivity activity) {
    injectLockSettingActivity(activity);
  }

  // Sets analytics, customer, router and account in that order. The router is the shared memoized
  // one; the other three are fetched from appComponent and null-checked on each call.
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  // Repeats the four base-field assignments, then sets the presenter last. If an earlier null
  // check fails, the instance is left partly filled and the presenter is never created.
  private LockSettingActivity injectLockSettingActivity(LockSettingActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    LockSettingMembersInjector.inject(instance, getLockSettingPresenter());
    return instance;
  }

  // Collects the inputs for one component. Setters reject null at once with NullPointerException,
  // while a required input that was never set is only detected in build.
  public static final class Builder {
    private ActivityHolder activityHolder;

    private LockSettingPresenterFactory lockSettingPresenterFactory;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks run in order: ActivityHolder, then the default factory, then AppComponent, so if both
     * required inputs are missing the exception names ActivityHolder. The default factory is
     * stored back into the builder, so a second build reuses that factory but gets fresh memoized
     * providers.
     */
    public LockSettingComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (lockSettingPresenterFactory == null) {
        this.lockSettingPresenterFactory = new LockSettingPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LockSettingComponentImpl(this);
    }

    public Builder setActivityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    public Builder setLockSettingPresenterFactory(LockSettingPresenterFactory lockSettingPresenterFactory) {
      this.lockSettingPresenterFactory = checkNotNull(lockSettingPresenterFactory);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  // Each of these provider classes keeps only the parent graph and calls one of its getters on
  // every get. A null from the parent therefore fails when a holder of the provider calls get, not
  // at build time.
  private static class LockScreenManagerProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    LockScreenManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerEffectsProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerEffectsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerAclGateProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerAclGateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      // Customer ACL gate comes from getCustomerStore, the same getter the injectors use for the
      // customer field.
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionControllerProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      // Reads getAppInfo, the same source the injectors use for the account field and
      // getSettingsRepository returns.
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPreferencesRepositoryProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AppPreferencesRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
