/*
 * Wires one bank transfer screen from an activity holder, a BankTransferPresenterProvider and the
 * app-wide component. The builder checks all three, and the private constructor runs initialize,
 * which builds the providers that injection later reads. injectActivity fills four base fields,
 * while inject(BankTransferActivity) fills the same four and then a presenter and a
 * MoneyDisplayMapper. The router is built once, from the cached activity and six wrappers that
 * each read appComponent afresh. The public getters expose appComponent values behind null checks.
 */
package com.velrivex.invest.ui.banks.banktransfer;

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

/**
 * Fills the fields of BankTransferActivity, BaseActivity and SignInView. Only the activity,
 * the AppRouter and the String are cached per instance. Every other value is fetched from
 * appComponent on each request.
 */
public final class DaggerBankTransferComponent implements BankTransferComponent {
  /**
   * Set once from the builder, which has already refused null; every getter and wrapper reads
   * through it.
   */
  private AppComponent appComponent;

  /**
   * Read only when providePresenter runs, during inject(BankTransferActivity).
   */
  private BankTransferPresenterProvider presenterProvider;

  private Provider<BaseActivity> contextProvider;

  private AnalyticsProvider analyticsProvider;

  private CustomerRepositoryProvider customerRepositoryProvider;

  private CustomerDataProvider customerDataProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private AccountProvider accountProvider;

  private Provider<AppRouter> appRouterProvider;

  private Provider<String> stringProvider;

  /**
   * Only BankTransferComponentBuilder.build calls this, after its null checks pass.
   */
  private DaggerBankTransferComponent(BankTransferComponentBuilder builder) {
    initialize(builder);
  }

  public static BankTransferComponentBuilder builder() {
    return new BankTransferComponentBuilder();
  }

  /**
   * Builds a fresh BankTransferPresenter on every call. Arguments are evaluated left to right, so
   * a null from any appComponent getter throws before presenterProvider runs. Types decide each
   * slot: getAdService fills TransferUseCase, getBankRepository fills BalanceStreams and
   * getEventDispatcher fills CollectionRepository.
   */
  private BankTransferPresenter providePresenter() {
    return BankTransferPresenterFactory.providePresenter(presenterProvider,
        contextProvider.get(),
        Preconditions.checkNotNull(
            appComponent.getBankAccountRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getBankRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getFundRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getTransactionsStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getCollectionRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final BankTransferComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    this.presenterProvider = builder.presenterProvider;
    // DoubleCheck keeps the first result, so every consumer in this component sees one
    // BaseActivity.
    this.contextProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // These six wrappers hold only appComponent and re-read it on each get().
    // PresenterFactory.create below is the only place they are passed.
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.customerRepositoryProvider = new CustomerRepositoryProvider(builder.appComponent);
    this.customerDataProvider = new CustomerDataProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    // DoubleCheck makes the router once, on the first injection, and returns that same AppRouter
    // to every injected activity afterwards. It is given the cached contextProvider, not a fresh
    // one.
    this.appRouterProvider = DoubleCheck.provider(PresenterFactory.create(contextProvider,
        analyticsProvider,
        customerRepositoryProvider,
        customerDataProvider,
        customerProvider,
        profileProvider,
        accountProvider));
    // Also cached by DoubleCheck; getUserId returns this value.
    this.stringProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
  }

  /**
   * Base fields only; no presenter or formatter is set here, even for a BankTransferActivity.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectContextMembers(activity);
  }

  /**
   * Hands the dialog the cached BaseActivity, the same object getActivity returns.
   */
  @Override
  public void injectSignInView(SignInView authModalDialog) {
    injectSignInViewMembers(authModalDialog);
  }

  @Override
  public BaseActivity getActivity() {
    return contextProvider.get();
  }

  /**
   * Type decides the source: BalanceStreams comes from getBankRepository, the same getter that
   * fills providePresenter's BalanceStreams slot. As with each getter here, a null becomes
   * NullPointerException with the component-method message, and whether the object is reused is up
   * to appComponent.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * BankEpics comes from getBankAccountRepository, which providePresenter also passes as its
   * bankEpics argument.
   */
  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Uses the same getTransactionsStore source that providePresenter uses for
   * TransactionRepository.
   */
  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Uses the same getFundRepository source that providePresenter uses for CurrencyRepository.
   */
  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the cached String. If nothing has fetched it yet, the first call runs ApiKeyFactory's
   * provider.
   */
  @Override
  public String getUserId() {
    return stringProvider.get();
  }

  /**
   * getAppInfo also feeds providePresenter, ProfileProvider and each setAccount call.
   */
  @Override
  public SessionController getSettingsRepository() {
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
    return Preconditions.checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * OrderManager is read from getRateUseCase on every call; the component keeps no reference to
   * it.
   */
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
   * Unlike injectActivity, this also sets a presenter and a formatter.
   */
  @Override
  public void inject(BankTransferActivity activity) {
    injectBankTransferActivityMembers(activity);
  }

  /**
   * Sets analytics, customer, router and account, in that order. Each appComponent value is
   * null-checked as it is fetched, so a null leaves the earlier fields set and the later ones
   * unset.
   */
  private BaseActivity injectContextMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, contextProvider.get());
    return instance;
  }

  /**
   * Runs the same four base-field steps as injectContextMembers, then the presenter, then the
   * formatter. providePresenter runs on each call, so a second injection asks presenterProvider
   * again, while the router stays the shared instance. If providePresenter throws, the formatter
   * is never set.
   */
  private BankTransferActivity injectBankTransferActivityMembers(BankTransferActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    BankTransferActivityMembersInjector.injectPresenter(instance, providePresenter());
    // getHttpService fills the MoneyDisplayMapper parameter, which injectRepository stores in the
    // activity's formatter field.
    BankTransferActivityMembersInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * All six nested wrappers share one shape: get() forwards to a typed provide() that re-reads a
   * single appComponent getter behind a null check and keeps nothing.
   */
  private static class AccountProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The router's AppVersionChecker comes from getFeatureFlags, which is read only here.
     */
    public AppVersionChecker provide() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Reads getAppInfo again, so the router and the activities' setAccount share one source.
     */
    public SessionController provide() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Supplies CustomerAclGate from getCustomerStore, the same getter whose value setCustomer
     * injects.
     */
    public CustomerAclGate provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerDataProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Reads getCustomerUseCase, the same getter that getSessionStore exposes.
     */
    public CustomerManager provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The only read of getNotificationRepository in this component.
     */
    public LockScreenManager provide() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Reads getRemoteConfigStore, the same getter that getRemoteConfig exposes.
     */
    public AppPreferencesRepository provide() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each setter rejects null at once with NullPointerException and returns the builder. Calling
   * one again before build replaces the earlier value.
   */
  public static final class BankTransferComponentBuilder {
    private BankTransferPresenterProvider presenterProvider;

    private ActivityHolder activityHolder;

    private AppComponent appComponent;

    private BankTransferComponentBuilder() {
    }

    /**
     * Checks run in the order activityHolder, presenterProvider, appComponent, so the message
     * names the first one missing; with only presenterProvider set, it names ActivityHolder. Every
     * call builds a separate component that copies the fields in initialize, so later setter calls
     * leave it unchanged.
     */
    public BankTransferComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(com.velrivex.invest.di.module.ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterProvider == null) {
        throw new IllegalStateException(BankTransferPresenterProvider.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBankTransferComponent(this);
    }

    public BankTransferComponentBuilder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public BankTransferComponentBuilder presenterProvider(BankTransferPresenterProvider presenterProvider) {
      this.presenterProvider = Preconditions.checkNotNull(presenterProvider);
      return this;
    }

    public BankTransferComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
