/*
 * Builds, from an ActivityHolder and an AppComponent, a component that fills BaseActivity and
 * SignInView fields and hands out AppComponent objects. initialize memoizes the activity, the
 * AppRouter and the ApiKeyFactory String with DoubleCheck, so each is made once per component. It
 * must create the activity provider before the AppRouter factory that takes it. The six nested
 * wrappers forward one AppComponent getter per get call and cache nothing. A null from
 * AppComponent ends the call with a NullPointerException via Preconditions.checkNotNull.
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
 * Same wiring as DaggerAddEmailComponent without AddEmailModule: it implements AddEmailView, has
 * no AddEmailActivity injection and never builds an AddEmailPresenter.
 */
public final class DaggerAddEmailFragmentComponent implements AddEmailView {
  /**
   * Read by every getter and injector at call time; the component keeps no copies of its results.
   */
  private AppComponent appComponent;

  /**
   * Holds the TransactionProvider, which forwards getRemoteConfigStore; it fills the first wrapper
   * slot of the AppRouter factory, as in DaggerAddEmailComponent.
   */
  private TransactionProvider presenterFactory;

  /**
   * Holds the ProfileProvider, which forwards getNotificationRepository as the second wrapper
   * argument to the AppRouter factory.
   */
  private ProfileProvider presenterField;

  private CustomerRecordProvider customerRecordProvider;

  private CustomerProvider customerProvider;

  private SessionProvider sessionProvider;

  private ServiceProvider transactionProvider;

  /**
   * Memoized by DoubleCheck: all BaseActivity injections from this component share the first
   * AppRouter built.
   */
  private Provider<AppRouter> menuProvider;

  /**
   * Memoized activity from MainViewFactory; getActivity returns this one object and SignInView
   * injection sets it.
   */
  private Provider<BaseActivity> viewModelProvider;

  /**
   * Memoized ApiKeyFactory String that getUserId returns.
   */
  private Provider<String> tokenProvider;

  /**
   * Only AddEmailFragmentComponentBuilder.build calls this, after checking both inputs.
   */
  private DaggerAddEmailFragmentComponent(AddEmailFragmentComponentBuilder builder) {

    initialize(builder);
  }

  public static AddEmailFragmentComponentBuilder builder() {
    return new AddEmailFragmentComponentBuilder();
  }

  private void initialize(final AddEmailFragmentComponentBuilder builder) {
    // Copied out here; the builder is not kept once construction ends.
    this.appComponent = builder.appComponent;
    
    // Must precede the AppRouter factory below, which captures this provider field's value at that
    // moment.
    this.viewModelProvider = DoubleCheck.provider(MainViewFactory.create(builder.appModule));
    
    // The six wrappers forward single AppComponent getters and cache nothing.
    this.presenterFactory = new TransactionProvider(builder.appComponent);
    
    this.presenterField = new ProfileProvider(builder.appComponent);
    
    this.customerRecordProvider = new CustomerRecordProvider(builder.appComponent);
    
    this.customerProvider = new CustomerProvider(builder.appComponent);
    
    this.sessionProvider = new SessionProvider(builder.appComponent);
    
    this.transactionProvider = new ServiceProvider(builder.appComponent);
    
    // Arguments follow the same type order as in DaggerAddEmailComponent: activity,
    // AppPreferencesRepository, LockScreenManager, CustomerManager, CustomerAclGate,
    // SessionController, AppVersionChecker.
    this.menuProvider = DoubleCheck.provider(com.velrivex.invest.ui.PresenterFactory.create(viewModelProvider, presenterFactory, presenterField, customerRecordProvider, customerProvider, sessionProvider, transactionProvider));
    
    // Last step, since there is no module to store.
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appModule));
  }

  @Override
  public void injectActivity(BaseActivity fragment) {
    // Sets analytics, customer, router and account; this is the only way this component fills
    // activity fields.
    injectBaseActivity(fragment);
  }

  @Override
  public void injectSignInView(SignInView fragment) {
    // Gives the SignInView the memoized activity.
    injectSignInView7(fragment);
  }

  @Override
  public BaseActivity getActivity() {
    return viewModelProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Every AppComponent getter from here on forwards one call with no caching, and raises a
    // NullPointerException carrying this message on null.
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
    // Served from the memoized ApiKeyFactory String, not from AppComponent.
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Shares getAppInfo with SessionProvider and the account field.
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
    // Exposes the IdentityManager from getRemoteStore; nothing else in this component reads it.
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

  /**
   * Fetches the three AppComponent values afresh on each call and sets the shared memoized router;
   * injectActivity does not use the returned instance.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, menuProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView7(SignInView instance) {
    // Same memoized activity that getActivity returns.
    SignInViewInjector.setActivity(instance, viewModelProvider.get());
    return instance;
  }

  /**
   * A null from getFeatureFlags surfaces only when get runs, not at build time.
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
   * Forwards getAppInfo, like getSettingsRepository.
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
   * Forwards getCustomerStore, which also supplies the activity customer field.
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
   * Forwards getCustomerUseCase, like getSessionStore.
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
   * Forwards getNotificationRepository, which no getter here exposes.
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
   * Forwards getRemoteConfigStore, like getRemoteConfig.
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
   * Has no AddEmailModule setter; both fields are mandatory, and the setters reject null
   * immediately with a NullPointerException.
   */
  public static final class AddEmailFragmentComponentBuilder {
    private ActivityHolder appModule;

    private AppComponent appComponent;

    private AddEmailFragmentComponentBuilder() {
    }

    public AddEmailView build() {
      // Checked first because the activity and String providers are built from the ActivityHolder.
      if (appModule == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // Every getter and wrapper depends on it.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build yields a separate component with its own memoized activity, router and String.
      return new DaggerAddEmailFragmentComponent(this);
    }

    public AddEmailFragmentComponentBuilder setAppModule(ActivityHolder appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Supplies the AppComponent that build requires; a second call replaces the first.
     */
    public AddEmailFragmentComponentBuilder setNetModule(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
