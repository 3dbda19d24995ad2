/*
 * Serves as the activity-level graph for the markets edit screen: it injects MarketsEditActivity,
 * any BaseActivity and SignInView, and exposes lookups that mostly forward to the AppComponent
 * with a null check. initialize wires DoubleCheck-memoized providers for the activity, the
 * AppRouter built by PresenterFactory and the api key, so one instance of each serves the
 * component's life. The edit presenter is instead built per injection from the module, the
 * activity and the adjust service. The builder requires an ActivityHolder and an AppComponent and
 * defaults the presenter module.
 */
package com.velrivex.invest.ui.markets.edit;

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
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MarketsEditComponent implements MarketsEditActivityComponent {
  /**
   * Source for every forwarding getter and provider wrapper; set once in initialize from the
   * builder.
   */
  private AppComponent appComponent;

  /**
   * Supplied or defaulted by the builder and read only by presenter().
   */
  private MarketsEditPresenterFactory presenterModule;

  /**
   * Returns the same BaseActivity to getActivity, the router and SignInView injection for the
   * life of this component.
   */
  private Provider<BaseActivity> viewProvider;

  private PortfolioProvider portfolioProvider;

  private AccountProvider accountProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private SessionProvider sessionProvider;

  private SettingsProvider settingsProvider;

  /**
   * Memoized, so injectBase and injectActivity give every injected activity the same AppRouter
   * instance.
   */
  private Provider<AppRouter> appRouterProvider;

  /**
   * Memoized api key from ApiKeyFactory over the ActivityHolder; getUserId returns this value, so
   * the key is produced once and reused.
   */
  private Provider<String> apiKeyProvider;

  private MarketsEditComponent(MarketsEditComponentBuilder builder) {
    initialize(builder);

  }

  public static MarketsEditComponentBuilder builder() {
    return new MarketsEditComponentBuilder();
  }

  /**
   * Built anew on each injection. viewProvider gives the memoized activity, while the adjust
   * service throws NullPointerException with the message if the AppComponent returns null.
   */
  private MarketsEditPresenter presenter() {
    return MarketsEditViewModelFactory.provideFromModule(
      presenterModule, 
      viewProvider.get(), 
      Preconditions.checkNotNull(appComponent.getAdjustService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: viewProvider and the six wrapper providers must be assigned before
   * PresenterFactory.create captures them, or the router would receive null providers.
   * builder.appComponent is non-null here because build() checked it.
   */
  private void initialize(final MarketsEditComponentBuilder builder) {

    this.appComponent = builder.appComponent;
    this.viewProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.portfolioProvider = new PortfolioProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    // DoubleCheck defers building the router until the first get and then returns that one
    // instance on every later call.
    this.appRouterProvider = DoubleCheck.provider(PresenterFactory.create(viewProvider, portfolioProvider, accountProvider, userProvider, customerProvider, sessionProvider, settingsProvider));
    // Same memoization for the api key, read from the same ActivityHolder as the activity.
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Assigned last; nothing in initialize reads it, only presenter() at injection time.
    this.presenterModule = builder.presenterModule;
  }

  /**
   * inject passes a MarketsEditActivity, so overload resolution picks the private injectActivity
   * taking that exact type. That method sets the four base fields and the edit presenter rather
   * than going through injectBase.
   */
  @Override
  public void inject(MarketsEditActivity activity) {
    injectActivity(activity);
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    // This goes to injectBase, so a plain BaseActivity gets the four base fields but no edit
    // presenter.
    injectBase(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    // Gives the sign-in view the memoized activity, the same one getActivity returns.
    injectModal(view);
  }

  @Override
  public BaseActivity getActivity() {
    return viewProvider.get();
  }

  /**
   * The forwarding getters from here on pair interface names with differently named AppComponent
   * accessors, so match them by return type, not name; this one returns getBankRepository's
   * BalanceStreams. Each throws NullPointerException with the message when the AppComponent
   * returns null.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Yields a RateRepository, read from getIdentityRepository.
   */
  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Not a forwarder: it returns the memoized api key, so every caller sees the same string for
   * this component's life, and no null check is applied.
   */
  @Override
  public String getUserId() {
    return apiKeyProvider.get();
  }

  /**
   * getAppInfo's SessionController also backs SessionProvider and the account field set in
   * injectBase.
   */
  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same getCustomerUseCase value that UserProvider hands to the router.
   */
  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same getRemoteConfigStore value that PortfolioProvider hands to the router.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Sets four fields in a fixed order: analytics service, customer store, the shared router and
   * the app info as account. Each AppComponent value is null-checked; the router is not.
   */
  private BaseActivity injectBase(BaseActivity view) {
    ViewFieldInjector.setAnalytics(view, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(view, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(view, appRouterProvider.get());
    ViewFieldInjector.setAccount(view, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private SignInView injectModal(SignInView view) {
    SignInViewInjector.setActivity(view, viewProvider.get());
    return view;
  }

  /**
   * Repeats injectBase's four assignments inline, then adds the edit presenter, so any change to
   * the base fields must be made in both methods.
   */
  private MarketsEditActivity injectActivity(MarketsEditActivity activity) {
    ViewFieldInjector.setAnalytics(activity, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(activity, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(activity, appRouterProvider.get());
    ViewFieldInjector.setAccount(activity, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    MarketsEditInjector.setPresenter(activity, presenter());
    return activity;
  }

  /**
   * These provider wrappers let PresenterFactory receive lazy lookups into the AppComponent
   * instead of values read at construction.
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields the LockScreenManager from getNotificationRepository and is passed third to
   * PresenterFactory.create.
   */
  private static class AccountProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields getRemoteConfigStore, the same value getRemoteConfig returns, and is passed second to
   * PresenterFactory.create.
   */
  private static class PortfolioProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    PortfolioProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields the AppVersionChecker from getFeatureFlags; it is passed last to
   * PresenterFactory.create, and no getter here exposes it.
   */
  private static class SettingsProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class MarketsEditComponentBuilder {
    private ActivityHolder activityHolder;

    private MarketsEditPresenterFactory presenterModule;

    private AppComponent appComponent;

    private MarketsEditComponentBuilder() {
    }

    /**
     * Checks run in field order: a missing ActivityHolder fails first, the module is then
     * defaulted, and a missing AppComponent fails last. Each failure is an IllegalStateException
     * naming the class.
     */
    public MarketsEditActivityComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        this.presenterModule = new MarketsEditPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MarketsEditComponent(this);
    }

    /**
     * Stores the ActivityHolder from which both the activity provider and the api key provider
     * read.
     */
    public MarketsEditComponentBuilder setEditModule(ActivityHolder editModule) {
      this.activityHolder = Preconditions.checkNotNull(editModule);
      return this;
    }

    public MarketsEditComponentBuilder setPresenterModule(
        MarketsEditPresenterFactory presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public MarketsEditComponentBuilder setCoreComponent(AppComponent coreComponent) {
      this.appComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }
}
