/*
 * Wires the lock screen: the Builder collects an ActivityHolder, an AppComponent and an optional
 * LockScreenPresenterProvider, and initialize turns them into providers. The BaseActivity, the
 * AppRouter and the ApiKeyFactory string are cached on first use and shared by all callers of one
 * component. Other dependencies are read from the AppComponent on each request, and a null result
 * throws NullPointerException. bindActivity injects the shared BaseActivity fields and then a
 * LockScreenPresenter built through LockPresenterFactory.
 */
package com.velrivex.invest.ui.lock;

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

public final class LockComponentImpl implements LockScreenView {
  /**
   * Queried afresh by every getter and nested provider; none of its results are stored here.
   */
  private AppComponent appComponent;

  /**
   * Cached BaseActivity; getActivity, SignInView injection, PresenterFactory and providePresenter
   * all see this one instance.
   */
  private Provider<BaseActivity> presenterProvider;

  private SettingsProvider settingsProvider;

  private LimitsProvider limitsProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private AccountProvider accountProvider;

  /**
   * Cached, so one AppRouter serves every activity injected through this component.
   */
  private Provider<AppRouter> modalPresenterProvider;

  /**
   * Keeps the first string ApiKeyFactory derives from the ActivityHolder; getUserId hands it back
   * unchanged.
   */
  private Provider<String> tokenProvider;

  /**
   * Set by build to either the caller's module or a default LockScreenPresenterProvider, so it is
   * never null.
   */
  private LockScreenPresenterProvider module;

  /**
   * Only Builder.build calls this, once both required inputs are known to be present.
   */
  private LockComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds through LockPresenterFactory with the cached activity,
   * getNotificationRepository as the LockScreenManager (the same source LimitsProvider uses) and
   * getAppInfo as the SessionController. A null from either getter throws before the module runs.
   */
  @SuppressWarnings("unchecked")
  private LockScreenPresenter providePresenter() {
    return LockPresenterFactory.providePresenter(module, presenterProvider.get(), Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Moves the Builder's values into fields; no reference to the Builder survives.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck remembers the first BaseActivity from MainViewFactory and hands that back on
    // every later get.
    this.presenterProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // These six providers hold no value; every get() goes back to AppComponent.
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    this.limitsProvider = new LimitsProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    // Needs presenterProvider and all six providers assigned first, since PresenterFactory.create
    // keeps what it is given. The argument types, in order, provide BaseActivity,
    // AppPreferencesRepository, LockScreenManager, CustomerManager, CustomerAclGate,
    // SessionController and AppVersionChecker.
    this.modalPresenterProvider = DoubleCheck.provider(PresenterFactory.create(presenterProvider, settingsProvider, limitsProvider, userProvider, customerProvider, profileProvider, accountProvider));
    // Cached, so getUserId returns one string for the component's lifetime.
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.module = builder.module;
  }

  /**
   * Sets just the shared fields; a LockScreenPresenter is added only by bindActivity.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectActivityMembers(activity);
  }

  /**
   * Injects the cached BaseActivity, the same object getActivity returns.
   */
  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return presenterProvider.get();
  }

  /**
   * The getters down to getRemoteConfig, except getUserId, each call one AppComponent getter every
   * time and throw NullPointerException on null. The return type names what arrives; here
   * getBankRepository comes back as a BalanceStreams.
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

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Served from the cached ApiKeyFactory string, not from AppComponent.
   */
  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  /**
   * Shares its getAppInfo source with ProfileProvider, setAccount and providePresenter.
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
   * Same getCustomerUseCase source that UserProvider gives to PresenterFactory.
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
   * Same getRemoteConfigStore source as SettingsProvider.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Complete injection for a LockScreenActivity: the shared fields, then its presenter.
   */
  @Override
  public void bindActivity(LockScreenActivity activity) {
    injectLockScreenActivityMembers(activity);
  }

  /**
   * If a getter returns null, injection halts mid-way and the fields already written keep their
   * values.
   */
  private BaseActivity injectActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalPresenterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the activity field is set on a SignInView.
   */
  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The four shared fields match injectActivityMembers, including the cached AppRouter reused
   * across every activity this component has injected.
   */
  private LockScreenActivity injectLockScreenActivityMembers(LockScreenActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalPresenterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // providePresenter runs again for every LockScreenActivity rather than reusing a stored
    // presenter.
    LockActivityInjector.setPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * Feeds getFeatureFlags to PresenterFactory as the AppVersionChecker.
   */
  private static class AccountProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds getAppInfo as the SessionController, matching setAccount.
   */
  private static class ProfileProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds getCustomerStore as the CustomerAclGate, matching setCustomer.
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
   * Feeds getCustomerUseCase as the CustomerManager.
   */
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
   * Feeds getNotificationRepository as the LockScreenManager, the same source providePresenter
   * uses.
   */
  private static class LimitsProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    LimitsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds getRemoteConfigStore as the AppPreferencesRepository.
   */
  private static class SettingsProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each setter throws NullPointerException on a null argument. build tests ActivityHolder before
   * AppComponent, so if both are absent the IllegalStateException names ActivityHolder.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private LockScreenPresenterProvider module;

    private AppComponent appComponent;

    private Builder() {
    }

    public LockScreenView build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // Only the module may be left unset; a default is created here.
      if (module == null) {
       this.module = new LockScreenPresenterProvider();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LockComponentImpl(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    /**
     * Optional; overrides the default LockScreenPresenterProvider that build would create.
     */
    public Builder module(LockScreenPresenterProvider module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
