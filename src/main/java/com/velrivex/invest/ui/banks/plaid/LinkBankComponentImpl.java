/*
 * Wires the dependencies for the bank-linking screen. Builder gathers an activity holder, a
 * LinkBankPresenterFactory module and the app component, and build() runs initialize, which sets
 * up every provider once. DoubleCheck caches the activity, the AppRouter and the String behind
 * getUserId for the component's lifetime. The other getters and the six delegate providers query
 * the app component on each call and throw on null. The inject methods fill a BaseActivity, a
 * SignInView or a LinkBankActivity, and the last also gets a presenter built by the module through
 * LinkBankFactory.
 */
package com.velrivex.invest.ui.banks.plaid;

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

/**
 * One activity holder and one app component are bound at build time and cannot be changed on an
 * existing instance.
 */
public final class LinkBankComponentImpl implements LinkBankActivityComponent {
  /**
   * Cached provider of the one BaseActivity shared by getActivity, SignInView injection, the
   * router and the link presenter; it is made on the first get().
   */
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  /**
   * This and the next five delegates hold only the app component and look their value up on every
   * get(); they are passed as providers to PresenterFactory.create, so no value is fetched while
   * wiring.
   */
  private PaymentAccountProvider paymentAccountProvider;

  private NicknameFactoryProvider nicknameFactoryProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private SessionProvider sessionProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  /**
   * Cached AppRouter built on first get() from the activity provider and the six delegates, then
   * reused by every later injection.
   */
  private javax.inject.Provider<AppRouter> viewModelProvider;

  /**
   * Cached String from ApiKeyFactory for the activity holder, returned by getUserId.
   */
  private javax.inject.Provider<String> linkProvider;

  private AppComponent appComponent;

  /**
   * Read only by createLinkFactory, once per LinkBankActivity injection.
   */
  private LinkBankPresenterFactory linkBankModule;

  /**
   * Private; Builder.build() is the only caller and has already checked all three inputs.
   */
  private LinkBankComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a builder with nothing set, so build() fails until all three setters have run.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * baseActivityProvider and the six delegates are assigned before viewModelProvider because
   * PresenterFactory.create takes their references at this moment; reordering would hand it null
   * fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // The factory call is deferred to the first get(), and the same object is returned after that.
    this.baseActivityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.paymentAccountProvider = new PaymentAccountProvider(builder.appComponent);
    this.nicknameFactoryProvider = new NicknameFactoryProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
    this.viewModelProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(baseActivityProvider, paymentAccountProvider, nicknameFactoryProvider, userProvider, customerProvider, sessionProvider, appVersionCheckerProvider));
    // Same activity holder as the activity provider, cached after its first get() in the same way.
    this.linkProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.linkBankModule = builder.linkBankModule;
  }

  /**
   * Sets the shared base fields on any BaseActivity; the first call in a component also creates
   * the cached router.
   */
  @Override
  public void injectActivity(BaseActivity baseActivity) {
    injectBaseActivityMembers(baseActivity);
  }

  /**
   * Sets only the view's activity, taken from the cached provider.
   */
  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return baseActivityProvider.get();
  }

  /**
   * Forwards appComponent.getBankRepository(); a null becomes a NullPointerException with the
   * component-method message, and the forwarding getters below behave alike, with no caching.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same source that createLinkFactory passes to the module as the bank repository.
   */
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

  /**
   * Returns the cached String without a null check, so every call in this component yields the
   * first call's value.
   */
  @Override
  public String getUserId() {
    return linkProvider.get();
  }

  /**
   * Same getAppInfo() source used by SessionProvider and by setAccount during injection.
   */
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

  /**
   * Entry point for the link-bank screen; besides the base fields it assigns the module-built
   * LinkBankPresenter.
   */
  @Override
  public void inject(LinkBankActivity activity) {
    injectLinkBankMembers(activity);
  }

  /**
   * Each null check runs right before its setter, so a null partway through leaves the earlier
   * fields set and the rest unset.
   */
  private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    // All activities injected by this component share one AppRouter.
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, baseActivityProvider.get());
    return instance;
  }

  /**
   * Hands the module, the cached activity and a null-checked bank repository to LinkBankFactory's
   * static method; the result is not stored, so each injection calls the module again.
   */
  private LinkBankPresenter createLinkFactory() {
    return LinkBankFactory.provideLinkBankFromModule(linkBankModule, baseActivityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same four base-field steps as injectBaseActivityMembers, followed by the link presenter.
   */
  private LinkBankActivity injectLinkBankMembers(LinkBankActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Runs last, so a null repository or presenter throws only after the four base fields are
    // already set.
    LinkBankActivityInjector.injectLinkBank(instance, createLinkFactory());
    return instance;
  }

  /**
   * AppPreferencesRepository input of PresenterFactory, fetched from getRemoteConfigStore() on
   * each get(); getRemoteConfig reads the same source.
   */
  private static class PaymentAccountProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    PaymentAccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * LockScreenManager input of PresenterFactory, fetched from getNotificationRepository().
   */
  private static class NicknameFactoryProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent appComponent;

    NicknameFactoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * CustomerManager input of PresenterFactory; getSessionStore reads the same getCustomerUseCase()
   * source.
   */
  private static class UserProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * CustomerAclGate input from getCustomerStore(), the value setCustomer also injects.
   */
  private static class CustomerProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * SessionController input from getAppInfo(), shared with getSettingsRepository and setAccount.
   */
  private static class SessionProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * AppVersionChecker input from getFeatureFlags(), which nothing else in this component reads.
   */
  private static class AppVersionCheckerProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three required inputs; all start null, and calling a setter again overwrites the
   * earlier value.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private LinkBankPresenterFactory linkBankModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks activityHolder, then linkBankModule, then appComponent, and throws
     * IllegalStateException naming the first missing class; with only activityHolder set, for
     * example, the message names LinkBankPresenterFactory.
     */
    public LinkBankActivityComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (linkBankModule == null) {
        throw new IllegalStateException(LinkBankPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // initialize copies the builder's references, so changing the builder after this call leaves
      // the component as built.
      return new LinkBankComponentImpl(this);
    }

    /**
     * A null argument fails here with NullPointerException, so build() only reports inputs that
     * were never set.
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    /**
     * Required by build() even though it is first used when a LinkBankActivity is injected.
     */
    public Builder linkBankModule(LinkBankPresenterFactory linkBankModule) {
      this.linkBankModule = dagger.internal.Preconditions.checkNotNull(linkBankModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
