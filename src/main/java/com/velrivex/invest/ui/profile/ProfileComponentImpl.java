/*
 * Wires the profile screen: Builder.build checks its inputs, then initialize creates every
 * provider once, and after that the inject and getter methods serve requests. The BaseActivity,
 * the AppRouter from PresenterFactory and the String from ApiKeyFactory are each held once per
 * component through DoubleCheck. All other values are fetched from AppComponent on every call and
 * null-checked. Injecting a ProfileActivity fills the four base fields used by injectActivity and
 * then adds a ProfilePresenter built through ProfileFactory.providePresenter.
 */
package com.velrivex.invest.ui.profile;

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

public final class ProfileComponentImpl implements ProfileComponent {
  /**
   * Memoized per component, so every activity injected here shares one AppRouter.
   */
  private javax.inject.Provider<AppRouter> navigatorProvider;

  /**
   * The six wrapper providers keep no instance; each get calls one AppComponent method and
   * null-checks the result.
   */
  private AuthProvider authProvider;

  private DataSourceProvider dataProvider;

  private CustomerProvider customerProvider;

  private CustomerStoreProvider customerStoreProvider;

  private ConfigProvider settingsProvider;

  private HoldingsProvider holdingsProvider;

  /**
   * Memoized: getActivity, the sign-in view, the navigator and the profile presenter all use the
   * one BaseActivity made from the ActivityHolder.
   */
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  /**
   * Memoized String made from the ActivityHolder; getUserId returns it.
   */
  private javax.inject.Provider<String> urlProvider;

  /**
   * Always non-null after build, which supplies a new ProfilePresenterProvider when the caller
   * gave none.
   */
  private ProfilePresenterProvider profileModule;

  /**
   * Source of the app-wide dependencies; its methods are called afresh on each request, and their
   * results are not kept.
   */
  private AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build, after its required-input checks have
   * passed.
   */
  private ProfileComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on each call from the memoized activity plus the customer manager and
   * IdentityManager taken straight from appComponent. A null from either appComponent call, or
   * from the module inside providePresenter, throws NullPointerException.
   */
  private ProfilePresenter createProfilePresenter() {
    return ProfileFactory.providePresenter(this.profileModule, this.baseActivityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    // Must be set before navigatorProvider, which takes this provider as its first argument; the
    // first get creates the activity and later gets return it.
    this.baseActivityProvider =
        dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // These wrappers must exist before PresenterFactory.create below captures them; nothing is
    // read from appComponent until a get.
    this.authProvider = new AuthProvider(builder.appComponent);
    this.dataProvider = new DataSourceProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.customerStoreProvider = new CustomerStoreProvider(builder.appComponent);
    this.settingsProvider = new ConfigProvider(builder.appComponent);
    this.holdingsProvider = new HoldingsProvider(builder.appComponent);
    // Receives providers rather than values, so resolution waits for the first get, after which
    // DoubleCheck keeps that AppRouter.
    this.navigatorProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterFactory.create(
                this.baseActivityProvider,
                this.authProvider,
                this.dataProvider,
                this.customerProvider,
                this.customerStoreProvider,
                this.settingsProvider,
                this.holdingsProvider));
    // Uses the same ActivityHolder as the activity provider; its first get fixes the value for
    // this component.
    this.urlProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.profileModule = builder.profileModule;
  }



  @Override
  public void injectActivity(BaseActivity activity) {
    // Fills only the four base fields; the profile presenter is set only through
    // inject(ProfileActivity).
    injectBaseMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return baseActivityProvider.get();
  }

  /**
   * Like the getters below, forwards to one AppComponent method and turns a null result into a
   * NullPointerException with this message.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    // Returns the memoized String, so the value stays the same for the component's lifetime.
    return urlProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(ProfileActivity activity) {
    // Runs the base field steps plus the profile presenter step.
    injectProfileActivityMembers(activity);
  }

  /**
   * Sets analytics, customer store, navigator and app info in that order; the navigator is the
   * shared memoized one.
   */
  private BaseActivity injectBaseMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, navigatorProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    // Gives the sign-in view the component's single BaseActivity.
    SignInViewInjector.setActivity(instance, baseActivityProvider.get());
    return instance;
  }

  /**
   * Repeats the four steps of injectBaseMembers, then sets the profile presenter last; each
   * injection gets a freshly built presenter but the shared navigator.
   */
  private ProfileActivity injectProfileActivityMembers(ProfileActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, navigatorProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    ProfileActivityInjector.setPresenter(instance, createProfilePresenter());
    return instance;
  }

  /**
   * Adapts getRemoteConfigStore to a Provider for PresenterFactory; each get calls appComponent
   * again.
   */
  private static class AuthProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AuthProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getNotificationRepository, resolved anew on each get.
   */
  private static class DataSourceProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent appComponent;

    DataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getCustomerUseCase, resolved anew on each get.
   */
  private static class CustomerProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getCustomerStore, resolved anew on each get.
   */
  private static class CustomerStoreProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getAppInfo, resolved anew on each get.
   */
  private static class ConfigProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getFeatureFlags, resolved anew on each get.
   */
  private static class HoldingsProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    HoldingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three inputs; setters reject null immediately, and build verifies that the
   * required ones were given.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private ProfilePresenterProvider profileModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks in order: a missing activityHolder throws IllegalStateException naming
     * ActivityHolder, a missing profileModule becomes a new default ProfilePresenterProvider, and
     * a missing appComponent throws naming AppComponent. If both required inputs are absent, only
     * the ActivityHolder error appears.
     */
    public ProfileComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (profileModule == null) {
        this.profileModule = new ProfilePresenterProvider();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileComponentImpl(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      // A null argument throws NullPointerException here, so build's check catches only a setter
      // that was never called.
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public Builder profileModule(ProfilePresenterProvider profileModule) {
      this.profileModule = dagger.internal.Preconditions.checkNotNull(profileModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
