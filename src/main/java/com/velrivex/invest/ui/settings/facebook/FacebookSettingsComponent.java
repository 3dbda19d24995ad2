/*
 * Wires the Facebook settings screen. It pulls app-wide services from an AppComponent, builds
 * activity-bound providers from an ActivityHolder, and injects them into a FacebookActivity, a
 * plain BaseActivity or a SignInView. A builder checks that ActivityHolder and AppComponent were
 * set, defaults the FacebookModule, and passes itself to the private constructor, whose initialize
 * step fills every field before any getter or inject call can run. The view, AppRouter and String
 * key providers are wrapped in DoubleCheck, so each resolves once per component. Every other
 * getter asks the AppComponent afresh and rejects null with NullPointerException.
 */
package com.velrivex.invest.ui.settings.facebook;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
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

public final class FacebookSettingsComponent implements FacebookComponent {

  /**
   * Source of all app-wide services here; the direct getters and the nested forwarding providers
   * delegate to it.
   */
  private AppComponent appComponent;
  /**
   * Memoized activity from the ActivityHolder, shared by getActivity, SignInView injection, the
   * AppRouter factory and every presenter.
   */
  private Provider<BaseActivity> viewProvider;
  /**
   * These six forwarding providers are read only by the PresenterFactory.create call in
   * initialize.
   */
  private AccountProvider accountProvider;
  private SettingsProvider settingsProvider;
  private UserProvider customerProvider;
  private CustomerProvider profileProvider;
  private SessionManagerProvider balanceProvider;
  private AppVersionCheckerProvider appVersionCheckerProvider;
  /**
   * Memoized AppRouter, so every activity this component injects receives the same instance.
   */
  private Provider<AppRouter> injectorProvider;
  /**
   * Memoized String from ApiKeyFactory, returned by getUserId.
   */
  private Provider<String> keyProvider;
  /**
   * Builds the FacebookPresenter; comes from the builder, which creates a default when none was
   * set.
   */
  private FacebookModule facebookModule;

  /**
   * Reachable only through the builder, which has already checked the required inputs.
   */
  private FacebookSettingsComponent(FacebookSettingsComponentBuilder builder) {
    initialize(builder);
  }

  public static FacebookSettingsComponentBuilder builder() {
    return new FacebookSettingsComponentBuilder();
  }

  /**
   * Builds a new FacebookPresenter on each call from the memoized activity and the AppComponent's
   * remote store, used as the IdentityManager; unlike the AppRouter, it is not cached.
   */
  private FacebookPresenter createPresenter() {
    return FacebookPresenterFactory.providePresenter(
        facebookModule,
        viewProvider.get(),
        Preconditions.checkNotNull(
            appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: viewProvider and the six forwarding providers must exist before
   * PresenterFactory.create receives them as arguments, or that factory would hold nulls. The
   * forwarding providers get builder.appComponent, the same object stored in the field first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FacebookSettingsComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    // MainViewFactory here and ApiKeyFactory below both read the same ActivityHolder.
    this.viewProvider = DoubleCheck.provider(MainViewFactory.create(builder.appModule));
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    this.customerProvider = new UserProvider(builder.appComponent);
    this.profileProvider = new CustomerProvider(builder.appComponent);
    this.balanceProvider = new SessionManagerProvider(builder.appComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
    // DoubleCheck ensures the AppRouter is created at most once, on the first request for it.
    this.injectorProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                viewProvider,
                accountProvider,
                settingsProvider,
                customerProvider,
                profileProvider,
                balanceProvider,
                appVersionCheckerProvider));
    this.keyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appModule));
    this.facebookModule = builder.facebookModule;
  }

  /**
   * Sets only the four shared BaseActivity members; no Facebook presenter is set on this path.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Gives the SignInView the component's memoized activity.
   */
  @Override
  public void injectSignInView(SignInView view) {
    injectSignInViewMembers(view);
  }

  @Override
  public BaseActivity getActivity() {
    return viewProvider.get();
  }

  /**
   * This and each getter down to getRemoteConfig calls the AppComponent every time and throws
   * NullPointerException on null. Getter names often differ from the AppComponent method they
   * call; for example, getAnalyticsTracker returns getBankRepository as BalanceStreams.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(
        appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(
        appComponent.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the same memoized key on every call.
   */
  @Override
  public String getUserId() {
    return keyProvider.get();
  }

  /**
   * Reads getAppInfo, the same source that SessionManagerProvider and setAccount use.
   */
  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same remote store that createPresenter passes to the presenter as its IdentityManager.
   */
  @Override
  public IdentityManager getTagRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same source as AccountProvider.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Entry point for FacebookActivity; runs the full member injection, including the presenter.
   */
  @Override
  public void inject(FacebookActivity activity) {
    injectFacebookActivity(activity);
  }

  /**
   * Sets analytics, customer store, AppRouter and account, in that order. A null from the
   * AppComponent throws partway, leaving the earlier fields already written.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        Preconditions.checkNotNull(
            appComponent.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, injectorProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, viewProvider.get());
    return instance;
  }

  /**
   * Repeats the BaseActivity steps inline rather than calling injectBaseActivity, then sets the
   * Facebook presenter last, after the shared fields are in place.
   */
  private FacebookActivity injectFacebookActivity(FacebookActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        Preconditions.checkNotNull(
            appComponent.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, injectorProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Each injection builds a new presenter, so injecting the same activity twice replaces its
    // presenter.
    FacebookActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * The nested providers do not cache: each get repeats the AppComponent lookup and null check.
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {

    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return Preconditions.checkNotNull(
          appComponent.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves getAppInfo typed as SessionController, the same source setAccount uses.
   */
  private static class SessionManagerProvider implements Provider<SessionController> {

    private final AppComponent appComponent;

    SessionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return Preconditions.checkNotNull(
          appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getCustomerStore, which also feeds setCustomer during injection.
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {

    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return Preconditions.checkNotNull(
          appComponent.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getCustomerUseCase, matching getSessionStore.
   */
  private static class UserProvider implements Provider<CustomerManager> {

    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return Preconditions.checkNotNull(
          appComponent.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getNotificationRepository; no getter of this component exposes it.
   */
  private static class SettingsProvider implements Provider<LockScreenManager> {

    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return Preconditions.checkNotNull(
          appComponent.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getRemoteConfigStore, matching getRemoteConfig.
   */
  private static class AccountProvider implements Provider<AppPreferencesRepository> {

    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Creates {@link FacebookComponent} instances.
   */
  public static final class FacebookSettingsComponentBuilder {

    /**
     * Required; build throws IllegalStateException without it.
     */
    private ActivityHolder appModule;
    /**
     * Optional; build creates a default FacebookModule when it is unset.
     */
    private FacebookModule facebookModule;
    /**
     * Required, like appModule.
     */
    private AppComponent appComponent;

    private FacebookSettingsComponentBuilder() {
    }

    /**
     * Checks appModule before defaulting the module and checking appComponent, so when both
     * required inputs are missing, the message names ActivityHolder. A default module is stored on
     * the builder, so a later build reuses it. Each build returns a separate component with its
     * own memoized providers.
     */
    public FacebookComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (this.facebookModule == null) {
        this.facebookModule = new FacebookModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FacebookSettingsComponent(this);
    }

    /**
     * Each setter rejects null at once with NullPointerException, replaces any earlier value and
     * returns the builder for chaining.
     */
    public FacebookSettingsComponent.FacebookSettingsComponentBuilder setAppModule(
        ActivityHolder activityModule) {
      this.appModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public FacebookSettingsComponentBuilder setFacebookModule(FacebookModule limitsModule) {
      this.facebookModule = Preconditions.checkNotNull(limitsModule);
      return this;
    }

    public FacebookSettingsComponent.FacebookSettingsComponentBuilder setAppComponent(
        AppComponent activityComponent) {
      this.appComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }


}
