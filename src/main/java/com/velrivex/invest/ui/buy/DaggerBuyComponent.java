/*
 * Wires the buy screen's dependencies from an AppComponent, an ActivityHolder and a
 * BuyPresenterFactory module, filling fields of BaseActivity, SignInView and BuyActivity instances
 * through static injector helpers. Objects come either straight from AppComponent getters, each
 * null-checked on every call, or from providers built in initialize. There, DoubleCheck makes the
 * activity, the AppRouter and the user id string single instances per component. An instance can
 * only be obtained through BuyComponentBuilder.build, which requires all three inputs, and the
 * BuyActivityCallback getters expose the same AppComponent objects to other callers.
 */
package com.velrivex.invest.ui.buy;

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
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerBuyComponent implements BuyActivityCallback {
  /**
   * Caches the activity made from the builder's ActivityHolder; getActivity, the AppRouter and
   * SignInView injection all share it, so they see one instance.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * This provider and the next five read AppComponent on each get without caching; they exist only
   * to be handed to PresenterFactory.create for the AppRouter.
   */
  private OrderProvider orderProvider;

  private SettingsProvider settingsProvider;

  private CustomerSessionProvider customerSessionProvider;

  private CustomerProvider customerProvider;

  private UserProvider userProvider;

  private ReportProvider reportProvider;

  /**
   * Built once per component through DoubleCheck, so every view injected by this component
   * receives the same AppRouter.
   */
  private Provider<AppRouter> appRouterProvider;

  /**
   * String from ApiKeyFactory over the ActivityHolder; DoubleCheck computes it on the first get
   * and reuses it afterwards, and getUserId returns it.
   */
  private Provider<String> cryptoCurrencyCodeProvider;

  private AppComponent appComponent;

  /**
   * Kept for providePresenter, which passes it to BuyPresenterFactory2.provideBuyPresenter on each
   * BuyActivity injection.
   */
  private BuyPresenterFactory buyModule;

  /**
   * Private so that instances exist only after build has checked the builder's three inputs.
   */
  private DaggerBuyComponent(BuyComponentBuilder builder) {

    initialize(builder);
  }

  public static BuyComponentBuilder builder() {
    return new BuyComponentBuilder();
  }

  /**
   * Fetches the activity plus ten AppComponent objects in the order provideBuyPresenter expects,
   * null-checking each getter here. No presenter is cached, so every call asks the module again.
   */
  private BuyPresenter providePresenter() {
    return BuyPresenterFactory2.provideBuyPresenter(
        buyModule,
        activityProvider.get(),
        Preconditions.checkNotNull(
            appComponent.getBankRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getFundRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getTimeProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getIdentityRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getTransactionsStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getCustomerUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getRemoteConfigStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getBankAccountRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getProfilePreference(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: activityProvider and the six plain providers must be assigned before they are
   * passed to PresenterFactory.create. DoubleCheck defers each wrapped provider until its first
   * get, so those objects are not resolved here.
   */
  private void initialize(final BuyComponentBuilder builder) {
    this.appComponent = builder.coreComponent;
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.orderProvider = new OrderProvider(builder.coreComponent);
    this.settingsProvider = new SettingsProvider(builder.coreComponent);
    this.customerSessionProvider = new CustomerSessionProvider(builder.coreComponent);
    this.customerProvider = new CustomerProvider(builder.coreComponent);
    this.userProvider = new UserProvider(builder.coreComponent);
    this.reportProvider = new ReportProvider(builder.coreComponent);
    this.appRouterProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                orderProvider,
                settingsProvider,
                customerSessionProvider,
                customerProvider,
                userProvider,
                reportProvider));
    this.cryptoCurrencyCodeProvider =
        DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.buyModule = builder.buyModule;
  }

  /**
   * Fills only the four BaseActivity fields; a BuyActivity needs onBuyActivity to also receive its
   * presenter and formatter.
   */
  @Override
  public void injectActivity(BaseActivity view) {
    injectViewFields(view);
  }

  @Override
  public void injectSignInView(SignInView view) {
    injectSignInFields(view);
  }

  /**
   * Returns the cached activity, so repeated calls give the same object.
   */
  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Like the other getters below, this forwards one AppComponent getter and throws
   * NullPointerException with the message if that getter returns null. Nothing is cached here, so
   * each call sees whatever AppComponent returns at that moment.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(
        appComponent.getBankRepository(),
        "Cannot return null from a non-@Nullable component method");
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
        appComponent.getBalanceStore(),
        "Cannot return null from a non-@Nullable component method");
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
        appComponent.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(
        appComponent.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Reads the DoubleCheck-cached string, so later calls return the first value computed.
   */
  @Override
  public String getUserId() {
    return cryptoCurrencyCodeProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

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

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Entry point for BuyActivity: it runs the BaseActivity field injection and then sets the
   * buy-specific fields.
   */
  @Override
  public void onBuyActivity(BuyActivity activity) {
    injectActivityFields(activity);
  }

  /**
   * Sets analytics, customer, AppRouter and account in that order; the account comes from
   * getAppInfo, the same object that UserProvider and getSettingsRepository return.
   */
  private BaseActivity injectViewFields(BaseActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the activity is injected into SignInView, and it comes from the shared cached provider.
   */
  private SignInView injectSignInFields(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four injectViewFields steps on the BuyActivity and then adds the presenter and
   * formatter. A null from any AppComponent getter throws before the later fields are set, which
   * leaves the activity partly injected.
   */
  private BuyActivity injectActivityFields(BuyActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Asks the module for a presenter on each injection, after the base fields are already in
    // place.
    BuyActivityInjector.injectPresenter(instance, providePresenter());
    // The MoneyDisplayMapper stored as the formatter is whatever AppComponent.getHttpService
    // returns.
    BuyActivityInjector.injectSettings(
        instance,
        Preconditions.checkNotNull(
            appComponent.getHttpService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the three inputs through chained setters; each setter rejects null at once, and
   * calling it again replaces the stored value.
   */
  public static final class BuyComponentBuilder {
    private ActivityHolder activityHolder;

    private BuyPresenterFactory buyModule;

    private AppComponent coreComponent;

    private BuyComponentBuilder() {}

    /**
     * Checks the inputs in the order holder, module, core component, so when several are missing
     * the exception names the holder first.
     */
    public BuyActivityCallback build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (buyModule == null) {
        throw new IllegalStateException(BuyPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself so that initialize can read its private fields.
      return new DaggerBuyComponent(this);
    }

    /**
     * Stores the ActivityHolder that the activity and user id providers read; the AppComponent is
     * supplied through coreComponent instead.
     */
    public BuyComponentBuilder appComponent(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public BuyComponentBuilder buyModule(BuyPresenterFactory buyModule) {
      this.buyModule = Preconditions.checkNotNull(buyModule);
      return this;
    }

    public BuyComponentBuilder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  /**
   * Supplies AppComponent.getFeatureFlags to the AppRouter factory, null-checked on every get.
   */
  private static class ReportProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    ReportProvider(AppComponent appComponent) {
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
   * Supplies getAppInfo to the AppRouter factory; this is the same source as the account field set
   * in the views.
   */
  private static class UserProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return Preconditions.checkNotNull(
          appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies getCustomerStore, the same object that is injected as the views' customer field.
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
   * Supplies getCustomerUseCase, which getSessionStore also returns and the presenter also
   * receives.
   */
  private static class CustomerSessionProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerSessionProvider(AppComponent appComponent) {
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
   * Supplies getNotificationRepository; no other member of this component uses that getter.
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
   * Supplies getRemoteConfigStore, the same object that getRemoteConfig returns and the presenter
   * receives.
   */
  private static class OrderProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    OrderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
