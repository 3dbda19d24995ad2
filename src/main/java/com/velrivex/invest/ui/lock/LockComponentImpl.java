package com.velrivex.invest.ui.lock;

import a.a.b_2;
import a.a.f;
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
import javax.a.a_2;

/**
 * Component behind LockScreenActivity. Its wiring matches IdvComponentImpl except for the module
 * type and the presenter it injects.
 */
public final class LockComponentImpl implements LockScreenView {
  private AppComponent appComponent;

  private a_2<BaseActivity> presenterProvider;

  private SettingsProvider settingsProvider;

  private LimitsProvider limitsProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private AccountProvider accountProvider;

  private a_2<AppRouter> modalPresenterProvider;

  private a_2<String> tokenProvider;

  private LockScreenPresenterProvider module;

  private LockComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new LockScreenPresenter on each call. The LockScreenManager and SessionController
   * come straight from appComponent, through the same getters LimitsProvider and ProfileProvider
   * use.
   */
  @SuppressWarnings("unchecked")
  private LockScreenPresenter providePresenter() {
    return LockPresenterFactory.providePresenter(module, presenterProvider.get(), f.a(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method"), f.a(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: presenterProvider and the six lookup providers must be assigned before
   * PresenterFactory.create receives them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.presenterProvider = b_2.a(MainViewFactory.create(builder.activityHolder));
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    this.limitsProvider = new LimitsProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    // Arguments are positional, in the same type order as in IdvComponentImpl. Here the field
    // names match their provider classes.
    this.modalPresenterProvider = b_2.a(PresenterFactory.create(presenterProvider, settingsProvider, limitsProvider, userProvider, customerProvider, profileProvider, accountProvider));
    // The user id string comes from ApiKeyFactory over the same activityHolder as the activity
    // provider.
    this.tokenProvider = b_2.a(ApiKeyFactory.create(builder.activityHolder));
    // Read only later by providePresenter. build has already put a new LockScreenPresenterProvider
    // here if none was given.
    this.module = builder.module;
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    injectActivityMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  /**
   * The same provider also feeds PresenterFactory and SignInView injection.
   */
  @Override
  public BaseActivity getActivity() {
    return presenterProvider.get();
  }

  /**
   * These getters map onto AppComponent getters with different names, this one onto
   * getBankRepository. Each call repeats the lookup.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return f.a(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return f.a(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return f.a(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return f.a(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return f.a(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return f.a(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  /**
   * getAppInfo also backs ProfileProvider, the presenter's SessionController and every activity's
   * account field.
   */
  @Override
  public SessionController getSettingsRepository() {
    return f.a(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return f.a(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return f.a(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return f.a(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return f.a(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return f.a(appComponent.getAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return f.a(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Injects the base activity fields first, then the lock screen presenter.
   */
  @Override
  public void bindActivity(LockScreenActivity activity) {
    injectLockScreenActivityMembers(activity);
  }

  /**
   * Sets the four fields common to every BaseActivity. The router comes from
   * modalPresenterProvider and the rest from appComponent at call time.
   */
  private BaseActivity injectActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, f.a(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, f.a(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalPresenterProvider.get());
    ViewFieldInjector.setAccount(instance, f.a(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Writes the same four base fields as injectActivityMembers, then the presenter last.
   */
  private LockScreenActivity injectLockScreenActivityMembers(LockScreenActivity instance) {
    ViewFieldInjector.setAnalytics(instance, f.a(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, f.a(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalPresenterProvider.get());
    ViewFieldInjector.setAccount(instance, f.a(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    LockActivityInjector.setPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * Each nested provider keeps appComponent and repeats its lookup on every get(). None stores a
   * result.
   */
  private static class AccountProvider implements a_2<AppVersionChecker> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return f.a(appComponent.getExperimentStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileProvider implements a_2<SessionController> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return f.a(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements a_2<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return f.a(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements a_2<CustomerManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return f.a(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LimitsProvider implements a_2<LockScreenManager> {
    private final AppComponent appComponent;

    LimitsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return f.a(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements a_2<AppPreferencesRepository> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return f.a(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private ActivityHolder activityHolder;

    private LockScreenPresenterProvider module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * activityHolder is checked before appComponent, so that message wins when both are missing.
     * module is optional, and a reused builder keeps the default it created.
     */
    public LockScreenView build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
       this.module = new LockScreenPresenterProvider();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LockComponentImpl(this);
    }

    /**
     * Returns the builder for chaining. A second call replaces the earlier value.
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = f.a(activityHolder);
      return this;
    }

    public Builder module(LockScreenPresenterProvider module) {
      this.module = f.a(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = f.a(appComponent);
      return this;
    }
  }
}
