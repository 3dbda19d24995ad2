/*
 * Assembles dependencies for BaseActivity, SignInView and VerifyBankActivity, mostly by forwarding
 * calls to a parent AppComponent and turning any null it returns into a NullPointerException. A
 * Builder requires an ActivityHolder, a VerifyBankPresenterFactory and the AppComponent, with no
 * defaults. initialize turns them into memoized providers for the activity, an AppRouter and a
 * String, plus six thin providers that read the AppComponent on every call. The inject methods
 * write these values through ViewFieldInjector, SignInViewInjector and VerifyBankInjector2.
 * VerifyBankActivity also receives a presenter built fresh on each injection, and the getters
 * expose the same values to other callers.
 */
package com.velrivex.invest.ui.banks.tickle;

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
import javax.inject.Provider;

public final class VerifyBankComponent implements VerifyBankInjector {
  /**
   * Backs every getter, both injection paths and the six nested providers; build refuses to run
   * without it, so it is non-null here.
   */
  private AppComponent appComponentInstance;

  /**
   * Read only by getPresenter; build throws when it is missing, so unlike the add-bank component
   * there is no default.
   */
  private VerifyBankPresenterFactory presenterFactoryInstance;

  /**
   * Wrapped in DoubleCheck, so getActivity, SignInView injection and getPresenter all receive the
   * one BaseActivity created on the first get().
   */
  private Provider<BaseActivity> appProvider;

  /**
   * This field and the five provider fields after it read one AppComponent method per get()
   * without caching. They are read only in initialize, where they are handed to the AppRouter
   * factory.
   */
  private AuthenticatorProvider authenticatorProvider;

  private AccountProvider accountProvider;

  private CustomerInfoProvider customerInfoProvider;

  private CustomerProvider customerProvider;

  private PaymentServiceProvider paymentServiceProvider;

  private SettingsProvider settingsProvider;

  /**
   * Memoized, so every activity injected by this component shares a single AppRouter.
   */
  private Provider<AppRouter> uiProvider;

  /**
   * Memoized String from ApiKeyFactory for the ActivityHolder; getUserId returns the same instance
   * on each call.
   */
  private Provider<String> nameProvider;

  private VerifyBankComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new VerifyBankPresenter on every call by passing presenterFactoryInstance, the shared
   * activity and the BankEpics from getBankAccountRepository to the static
   * VerifyBankPresenterFactory2 method. A null repository throws NullPointerException before
   * createPresenter runs. Reading presenterFactoryInstance at call time is what lets initialize
   * assign it last.
   */
  private VerifyBankPresenter getPresenter() {
    return VerifyBankPresenterFactory2.providePresenter(
        presenterFactoryInstance,
        appProvider.get(),
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getBankAccountRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters here. appProvider and the six AppComponent providers must be assigned before
   * uiProvider, because PresenterFactory.create receives the field values at that moment. If they
   * were assigned later, it would be handed null.
   */
  private void initialize(final Builder builder) {
    this.appComponentInstance = builder.appComponent;
    this.appProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.authenticatorProvider = new AuthenticatorProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.customerInfoProvider = new CustomerInfoProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.paymentServiceProvider = new PaymentServiceProvider(builder.appComponent);
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    // PresenterFactory here is the imported com.velrivex.invest.ui type, because a single-type
    // import takes precedence over the same-named class in this package; it builds the AppRouter,
    // not a presenter.
    this.uiProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterFactory.create(
                appProvider,
                authenticatorProvider,
                accountProvider,
                customerInfoProvider,
                customerProvider,
                paymentServiceProvider,
                settingsProvider));
    this.nameProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.presenterFactoryInstance = builder.presenterFactory;
  }

  /**
   * Fills only the four shared fields; the VerifyBankPresenter is added only through inject.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectAppMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return appProvider.get();
  }

  /**
   * Every getter below reads its AppComponent method on each call and throws NullPointerException
   * with the given message on null. Each getter's source is the method in its body, not the one
   * its own name suggests.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getBankRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getBalanceStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    return nameProvider.get();
  }

  /**
   * getAppInfo also feeds PaymentServiceProvider and setAccount, so all three share that
   * AppComponent value.
   */
  @Override
  public SessionController getSettingsRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getAppInfo(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getRemoteStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getRateUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponentInstance.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(VerifyBankActivity verifyBankActivity) {
    injectVerifyBankMembers(verifyBankActivity);
  }

  /**
   * Sets analytics, customer, router and account in that order. A null from an AppComponent getter
   * throws midway and leaves the fields already written in place.
   */
  private BaseActivity injectAppMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    // The first call creates the AppRouter, and later injections reuse it.
    ViewFieldInjector.setPresenter(instance, uiProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gives the SignInView the memoized activity, the same object getActivity returns.
   */
  private SignInView injectSignInMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, appProvider.get());
    return instance;
  }

  /**
   * Writes the same four fields as injectAppMembers, then the VerifyBankPresenter last, so a
   * failing AppComponent getter above leaves the presenter unset.
   */
  private VerifyBankActivity injectVerifyBankMembers(VerifyBankActivity instance) {
    ViewFieldInjector.setAnalytics(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getAnalyticsService(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getCustomerStore(),
            "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, uiProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        dagger.internal.Preconditions.checkNotNull(
            appComponentInstance.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    // A new presenter is built per injection, so injecting one activity twice replaces its
    // presenter.
    VerifyBankInjector2.injectPresenter(instance, getPresenter());
    return instance;
  }

  /**
   * Each setter throws NullPointerException immediately on null and returns this; calling a setter
   * again overwrites the earlier value.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private VerifyBankPresenterFactory presenterFactory;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks ActivityHolder, then VerifyBankPresenterFactory, then AppComponent, and throws
     * IllegalStateException naming the first one missing; all three are required.
     */
    public VerifyBankInjector build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterFactory == null) {
        throw new IllegalStateException(
            VerifyBankPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VerifyBankComponent(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public Builder presenterFactory(VerifyBankPresenterFactory presenterFactory) {
      this.presenterFactory = dagger.internal.Preconditions.checkNotNull(presenterFactory);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Reads getRemoteConfigStore on each get(). get() returns Object so this can be passed to
   * PresenterFactory.create.
   */
  private static class AuthenticatorProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AuthenticatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppPreferencesRepository provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getNotificationRepository on each get(); no getter of the component exposes this value.
   */
  private static class AccountProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LockScreenManager provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getCustomerUseCase on each get(), the same source as getSessionStore.
   */
  private static class CustomerInfoProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerManager provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getCustomerStore on each get(), the source setCustomer also injects.
   */
  private static class CustomerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerAclGate provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getAppInfo on each get(), shared with getSettingsRepository and setAccount.
   */
  private static class PaymentServiceProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    PaymentServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SessionController provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getAppInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getFeatureFlags on each get(); the component reads it nowhere else.
   */
  private static class SettingsProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppVersionChecker provide() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
