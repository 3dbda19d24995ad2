/*
 * Wires the Facebook sign-in screen. A Builder checks that an activity holder, a Facebook
 * presenter module and an app component are all supplied, and initialize then builds the providers
 * once. The inject methods fill view fields through static injector helpers, while the component
 * getters hand out app-wide objects after a null check. The activity, router and user id are
 * cached by DoubleCheck, so every injection through one component sees the same instances. The
 * Facebook presenter is not cached and is requested from the module on each inject call.
 */
package com.velrivex.invest.ui.facebook;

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

/**
 * Serves BaseActivity, SignInView and FacebookAuthActivity. Most getters forward straight to
 * appComponent. The activity, router and user id come from providers built in initialize.
 */
public final class FacebookComponentImpl implements FacebookComponent {
  /**
   * Read again on every getter and provider call rather than having its results stored here.
   */
  private AppComponent appComponent;

  private FacebookAuthPresenterProvider facebookModule;

  /**
   * Cached, so getActivity, the router and SignInView injection all share the one activity built
   * from the activity holder.
   */
  private javax.inject.Provider<BaseActivity> activityProvider;

  /**
   * These six providers call appComponent on each get without caching; in this class their only
   * use is as arguments to PresenterFactory.create when the router is built.
   */
  private TransactionsProvider transactionsProvider;

  private AccountsProvider accountsProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private SessionProvider sessionProvider;

  /**
   * Cached router; injectBaseActivity and injectFacebookAuthActivity both store this same instance
   * as the presenter.
   */
  private javax.inject.Provider<AppRouter> appRouterProvider;

  /**
   * Cached string from ApiKeyFactory, so getUserId returns the value from the first call every
   * time after it.
   */
  private javax.inject.Provider<String> userIdProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that all three
   * inputs are set.
   */
  private FacebookComponentImpl(FacebookComponentImpl.Builder builder) {
    initialize(builder);
  }

  public static FacebookComponentImpl.Builder builder() {
    return new FacebookComponentImpl.Builder();
  }

  /**
   * Builds a Facebook presenter from the cached activity and appComponent's getAppInfo result;
   * arguments are evaluated left to right, so a null getAppInfo throws NullPointerException before
   * the module is called.
   */
  private FacebookAuthPresenter providePresenter() {
    return FacebookPresenterFactory.providePresenter(facebookModule, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: activityProvider and the six plain providers must be assigned before
   * PresenterFactory.create receives them, otherwise the router would be built around null
   * references.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FacebookComponentImpl.Builder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck makes the first get create the activity and every later get return that same
    // object.
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.transactionsProvider = new TransactionsProvider(builder.appComponent);
    this.accountsProvider = new AccountsProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.appRouterProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(activityProvider, transactionsProvider, accountsProvider, userProvider, customerProvider, profileProvider, sessionProvider));
    // Reads the same activity holder as the activity provider, and is also cached, so the user id
    // is computed at most once per component.
    this.userIdProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Assigned last because nothing in initialize reads it; providePresenter uses it only later,
    // at inject time.
    this.facebookModule = builder.facebookModule;
  }

  @Override
  public void injectActivity(final BaseActivity target) {
    injectBaseActivity(target);
  }

  @Override
  public void injectSignInView(final SignInView target) {
    injectSignInView2(target);
  }

  /**
   * Returns the cached activity, the same object stored into SignInView and passed to the router.
   */
  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Like the other forwarding getters, a null from appComponent throws NullPointerException with
    // the component-method message rather than returning null.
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
    // Unlike most getters, reads the cached user id provider instead of appComponent.
    return userIdProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Same getAppInfo object that ProfileProvider feeds to the router and that providePresenter
    // passes to the Facebook module.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    // Same source as UserProvider, so this getter and the router see whatever getCustomerUseCase
    // returns.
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
    // Shares getRemoteConfigStore with TransactionsProvider.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Entry point for the Facebook screen; fills the four BaseActivity fields and then the Facebook
   * presenter.
   */
  @Override
  public void inject(final FacebookAuthActivity target) {
    injectFacebookAuthActivity(target);
  }

  /**
   * Each appComponent lookup is null-checked before it is stored, so a missing dependency fails
   * here with NullPointerException instead of leaving a null field; the router comes from the
   * cached provider and is shared by every activity this component injects.
   */
  private BaseActivity injectBaseActivity(final BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gives SignInView the same cached activity that getActivity returns.
   */
  private SignInView injectSignInView2(final SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four BaseActivity field injections and then adds the Facebook presenter. A
   * change to injectBaseActivity has to be mirrored here to keep both screens alike.
   */
  private FacebookAuthActivity injectFacebookAuthActivity(final FacebookAuthActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Runs after the four shared fields and calls providePresenter again, so each injection stores
    // whatever the module returns for that call.
    FacebookActivityInjector.setFacebookPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * Each nested provider keeps the app component and, on every get, asks it for one object and
   * null-checks it; none caches, so repeated gets reflect appComponent's current return value.
   */
  private static class SessionProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    @Override
    public AppVersionChecker get() {
      return provide();
    }

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Hands getFeatureFlags to the router as an AppVersionChecker.
     */
    public AppVersionChecker provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent appComponent;

    @Override
    public SessionController get() {
      return provide();
    }

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SessionController provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    @Override
    public CustomerAclGate get() {
      return provide();
    }

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerAclGate provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent appComponent;

    @Override
    public CustomerManager get() {
      return provide();
    }

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerManager provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AccountsProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent appComponent;

    @Override
    public LockScreenManager get() {
      return provide();
    }

    AccountsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LockScreenManager provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TransactionsProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    @Override
    public AppPreferencesRepository get() {
      return provide();
    }

    TransactionsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppPreferencesRepository provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three required inputs; setters reject null at once with NullPointerException, and
   * build rejects any input left unset with an IllegalStateException naming its type.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private FacebookAuthPresenterProvider facebookModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks run activity holder, Facebook module, then app component, so with all three missing
     * the message names ActivityHolder.
     */
    public FacebookComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (facebookModule == null) {
        throw new IllegalStateException(FacebookAuthPresenterProvider.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FacebookComponentImpl(this);
    }

    /**
     * The activity holder set here is read twice in initialize, by MainViewFactory and by
     * ApiKeyFactory.
     */
    public FacebookComponentImpl.Builder setAppModule(ActivityHolder activityHolder) {
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public FacebookComponentImpl.Builder setFacebookModule(FacebookAuthPresenterProvider facebookModule) {
      this.facebookModule = dagger.internal.Preconditions.checkNotNull(facebookModule);
      return this;
    }

    /**
     * Each setter returns this, so calls chain:
     * builder().setAppModule(h).setFacebookModule(m).setAppComponent(c).build().
     */
    public FacebookComponentImpl.Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
