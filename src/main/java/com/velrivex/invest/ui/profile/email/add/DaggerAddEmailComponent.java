/*
 * Wires the add-email screen's dependencies from an ActivityHolder, an AppComponent and an
 * AddEmailModule. The builder demands the first two. initialize then builds the activity, the
 * AppRouter and the ApiKeyFactory String as DoubleCheck providers, so each is created once per
 * component and then shared. Six small wrappers feed the AppRouter factory, and each forwards one
 * AppComponent getter on every call. Getters return these values, and injectors copy them into
 * activity and view fields through static injector helpers. Any null coming back from AppComponent
 * stops the call with a NullPointerException from Preconditions.checkNotNull.
 */
package com.velrivex.invest.ui.profile.email.add;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import javax.inject.Provider;

/**
 * Component for AddEmailActivity; it also injects BaseActivity and SignInView and exposes
 * AppComponent objects through its getters.
 */
public final class DaggerAddEmailComponent implements AddEmailActivityComponent {
  /**
   * Taken from the builder, which creates a default AddEmailModule when none was set, so it is
   * never null; only providePresenterInstance reads it.
   */
  private AddEmailModule viewModule;

  /**
   * This and the next five nested providers are not memoized: every get calls AppComponent again,
   * and all six exist only to feed the AppRouter factory.
   */
  private TransactionProvider presenterField;

  private ProfileProvider presenterFactory;

  private CustomerRecordProvider customerProvider;

  private CustomerProvider bankProvider;

  private SessionProvider sessionProvider;

  private ServiceProvider transactionProvider;

  /**
   * Kept for the getters and field injectors, which query it on each call instead of holding the
   * results.
   */
  private AppComponent appComponent;

  /**
   * Wrapped in DoubleCheck, so the first get builds one AppRouter, and every later BaseActivity or
   * AddEmailActivity injection from this component receives that same object.
   */
  private Provider<AppRouter> menuProvider;

  /**
   * Memoized activity from MainViewFactory over the ActivityHolder; getActivity, the SignInView
   * field, the AppRouter factory and each new presenter all get this one instance.
   */
  private Provider<BaseActivity> viewProvider;

  /**
   * Memoized String from ApiKeyFactory over the same ActivityHolder; it backs getUserId.
   */
  private Provider<String> tokenProvider;

  private DaggerAddEmailComponent(AddEmailComponentBuilder builder) {

    initialize(builder);
  }

  public static AddEmailComponentBuilder builder() {
    return new AddEmailComponentBuilder();
  }

  /**
   * Builds a new AddEmailPresenter on every call from the held viewModule, the current activity
   * and getRemoteStore, the same AppComponent method that getIdentityManager reads.
   */
  private AddEmailPresenter providePresenterInstance() {
    return PresenterFactory.providePresenterInstance(viewModule, viewProvider.get(), Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AddEmailComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    
    // Has to be assigned before menuProvider, because the AppRouter factory is handed this field's
    // current value and would receive null if the order were swapped.
    this.viewProvider = DoubleCheck.provider(MainViewFactory.create(builder.appModule));
    
    this.presenterField = new TransactionProvider(builder.appComponent);
    
    this.presenterFactory = new ProfileProvider(builder.appComponent);
    
    this.customerProvider = new CustomerRecordProvider(builder.appComponent);
    
    this.bankProvider = new CustomerProvider(builder.appComponent);
    
    this.sessionProvider = new SessionProvider(builder.appComponent);
    
    this.transactionProvider = new ServiceProvider(builder.appComponent);
    
    // The seven providers are passed by position, activity first; only the outer DoubleCheck
    // caches the resulting router, and the six AppComponent wrappers inside it stay uncached.
    this.menuProvider = DoubleCheck.provider(com.velrivex.invest.ui.PresenterFactory.create(viewProvider, presenterField, presenterFactory, customerProvider, bankProvider, sessionProvider, transactionProvider));
    
    // Built from the ActivityHolder like viewProvider and memoized, so getUserId returns the first
    // String produced for the lifetime of this component.
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appModule));
    
    this.viewModule = builder.viewModule;
  }

  @Override
  public void injectActivity(BaseActivity fragment) {
    // Sets only the four BaseActivity fields; an AddEmailActivity passed here receives no
    // AddEmailPresenter, because only inject adds that step.
    injectBaseActivity(fragment);
  }

  @Override
  public void injectSignInView(SignInView fragment) {
    injectSignInView6(fragment);
  }

  @Override
  public BaseActivity getActivity() {
    // Returns the same memoized activity on each call, the one also given to SignInView and to
    // presenters.
    return viewProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Like each AppComponent getter below, this forwards one call per invocation without caching,
    // and throws a NullPointerException with the given message when AppComponent returns null.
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

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    // The only getter not backed by AppComponent: it returns the memoized ApiKeyFactory String.
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Reads the same getAppInfo as SessionProvider and as the account field set on activities.
    return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    // Same getRemoteStore source that providePresenterInstance passes to new presenters.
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

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(AddEmailActivity fragment) {
    injectAddEmailActivity(fragment);
  }

  /**
   * The returned instance is ignored by injectActivity; the object is changed in place through
   * ViewFieldInjector.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // The three AppComponent values are fetched anew at each injection, whereas the router passed
    // to setPresenter is the shared memoized one.
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, menuProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView6(SignInView instance) {
    // Uses viewProvider, so the SignInView and getActivity refer to one activity instance.
    SignInViewInjector.setActivity(instance, viewProvider.get());
    return instance;
  }

  /**
   * Sets the same four base fields as injectBaseActivity, then the AddEmailActivity presenter, so
   * every injection gets a freshly built AddEmailPresenter.
   */
  private AddEmailActivity injectAddEmailActivity(AddEmailActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, menuProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Runs after the base fields; the presenter comes from AddEmailModule via PresenterFactory,
    // which throws a NullPointerException if the module returns null.
    AddEmailActivityInjector.injectPresenter(instance, providePresenterInstance());
    return instance;
  }

  /**
   * Forwards getFeatureFlags; a null surfaces only when get is called, not at build time.
   */
  private static class ServiceProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getAppInfo, the same source as getSettingsRepository and the account field.
   */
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
   * Forwards getCustomerStore, the same source as the customer field set on activities.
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

  /**
   * Forwards getCustomerUseCase, the same source as getSessionStore.
   */
  private static class CustomerRecordProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerRecordProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getNotificationRepository; no public getter exposes this LockScreenManager.
   */
  private static class ProfileProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getRemoteConfigStore, the same source as getRemoteConfig.
   */
  private static class TransactionProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    TransactionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each setter throws a NullPointerException on null at once and returns the builder for
   * chaining; a repeated call keeps only the last value.
   */
  public static final class AddEmailComponentBuilder {
    private ActivityHolder appModule;

    private AddEmailModule viewModule;

    private AppComponent appComponent;

    private AddEmailComponentBuilder() {
    }

    public AddEmailActivityComponent build() {
      // Required because the activity and String providers are both built from the ActivityHolder.
      if (appModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // Optional input: a default AddEmailModule is made here, so the component always has a
      // module for presenters.
      if (viewModule == null) {
        this.viewModule = new AddEmailModule();
      }
      // Required because every getter, wrapper and injector reads it.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build returns a separate component, so the memoized activity, router and String are
      // not shared across builds.
      return new DaggerAddEmailComponent(this);
    }

    public AddEmailComponentBuilder setAppModule(ActivityHolder appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AddEmailComponentBuilder setViewModule(AddEmailModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    /**
     * Supplies the AppComponent that build requires.
     */
    public AddEmailComponentBuilder setNetModule(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
