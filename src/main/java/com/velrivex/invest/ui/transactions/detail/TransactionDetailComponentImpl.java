/*
 * Wires the dependencies of the transaction detail screen. The Builder collects an activity
 * holder, a presenter module and the app-wide AppComponent, build() rejects any input that is
 * missing, and initialize() assembles providers from them. Most getters and both injection paths
 * pull objects from appComponent on each call and null-check them. The activity, the router and
 * the user id string are memoized per component instance through DoubleCheck.
 * inject(TransactionDetailActivity) fills the four BaseActivity fields plus the detail presenter
 * and formatter, injectActivity fills only the four base fields, and injectSignInView sets just
 * the activity.
 */
package com.velrivex.invest.ui.transactions.detail;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class TransactionDetailComponentImpl implements TransactionDetailComponent {
  /**
   * Source of the repositories, stores and services handed out below; getters and injectors query
   * it on each call rather than keeping the results.
   */
  private AppComponent appComponent;

  /**
   * Read only in providePresenter, where it creates the detail presenter.
   */
  private TransactionDetailPresenterFactory module;

  /**
   * Wrapped in DoubleCheck, so the first get() creates the BaseActivity from the activity holder
   * and later calls return that same object; getActivity, the sign-in view, the router and the
   * presenter all share it.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * This field and the five provider fields below it are thin adapters over appComponent with no
   * caching; they exist so PresenterFactory can receive Provider objects.
   */
  private ConnectionSettingsProvider transactionDetailProvider;

  private PreferencesProvider preferencesProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private SessionProvider sessionProvider;

  private AccountProvider accountProvider;

  /**
   * Memoized AppRouter built by PresenterFactory from the activity provider and the six adapters,
   * so every BaseActivity injected by this component gets the same router.
   */
  private Provider<AppRouter> modalProvider;

  /**
   * Memoized string derived from the activity holder by ApiKeyFactory and returned by getUserId.
   */
  private Provider<String> stringProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that all
   * three inputs are set.
   */
  private TransactionDetailComponentImpl(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the module for a presenter on each call, without caching. The activity comes from the
   * memoized provider, and the transaction and currency repositories are fetched from appComponent
   * and must be non-null.
   */
  private TransactionDetailPresenter providePresenter() {
    return com.velrivex.invest.ui.transactions.detail.TransactionDetailFactory.providePresenter(this.module, activityProvider.get(), checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method"), checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: a provider passed into another provider's create() must be assigned first,
   * because create() receives the field's current value and would get null otherwise.
   */
  private  void initialize(Builder builder) {
    this.appComponent = builder.appComponent;

    // Assigned first because modalProvider below takes this provider as an argument.
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));

    // The six adapters are built before modalProvider for the same reason; each keeps
    // builder.appComponent, the same object stored in appComponent above.
    this.transactionDetailProvider = new ConnectionSettingsProvider(builder.appComponent);

    this.preferencesProvider = new PreferencesProvider(builder.appComponent);

    this.userProvider = new UserProvider(builder.appComponent);

    this.customerProvider = new CustomerProvider(builder.appComponent);

    this.sessionProvider = new SessionProvider(builder.appComponent);

    this.accountProvider = new AccountProvider(builder.appComponent);

    // DoubleCheck defers PresenterFactory's work until the first modalProvider.get(), which
    // happens during injection rather than here.
    this.modalProvider =
        DoubleCheck.provider(PresenterFactory.create(activityProvider, transactionDetailProvider, preferencesProvider, userProvider, customerProvider, sessionProvider, accountProvider));

    this.stringProvider =
        DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));

    // Assigned last, which works because the module is first read later, when providePresenter
    // runs.
    this.module = builder.module;
  }

  @Override
  public void injectActivity(BaseActivity baseActivity) {
    injectBase(baseActivity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInView14(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  @Override
  public com.velrivex.invest.domain.balance.BalanceStreams getAnalyticsTracker() {
    return checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.banks.BankEpics getBanksRepository() {
    return checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.chart.ChartManager getBalanceRepository() {
    return checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.transactions.TransactionRepository getTransactionsRepository() {
    return checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.currency.CurrencyRepository getFundsRepository() {
    return checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.rates2.RateRepository getCustomerRepository() {
    return checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    // Returns the memoized ApiKeyFactory string, so repeated calls yield the same object for this
    // component.
    return stringProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Uses the same appComponent.getAppInfo() source as SessionProvider and
    // ViewFieldInjector.setAccount.
    return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.portfolio.PortfolioRepository getProfileRepository() {
    return checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.identity.IdentityManager getTagRepository() {
    return checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.model.BooleanPreference2 getRateRepository() {
    return checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.velrivex.invest.domain.model.AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(TransactionDetailActivity transactionDetailActivity) {
    injectTransactionDetailActivity(transactionDetailActivity);
  }

  /**
   * Sets the analytics service, customer store, router and session controller through
   * ViewFieldInjector. modalProvider.get() builds the router on its first call from either
   * injector.
   */
  private BaseActivity injectBase(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView14(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four base assignments of injectBase and then adds the detail-specific fields, so a
   * change to injectBase must be mirrored here.
   */
  private TransactionDetailActivity injectTransactionDetailActivity(TransactionDetailActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, modalProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Each injection calls providePresenter, so re-injecting the same activity replaces its
    // presenter with a fresh result from the module.
    TransactionDetailActivityInjector.injectPresenter(instance, providePresenter());
    // The MoneyDisplayMapper stored as the formatter comes from appComponent.getHttpService().
    TransactionDetailActivityInjector.injectStatus(instance, checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Supplies the AppVersionChecker from appComponent.getFeatureFlags(); like the other nested
   * providers, it caches nothing and null-checks each result.
   */
  private static class AccountProvider implements Provider<com.velrivex.invest.domain.reports.AppVersionChecker> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.velrivex.invest.domain.reports.AppVersionChecker get() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CustomerAclGate from appComponent.getCustomerStore(), the same source the
   * injectors pass to setCustomer.
   */
  private static class CustomerProvider implements Provider<com.velrivex.invest.domain.customers.CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.velrivex.invest.domain.customers.CustomerAclGate get() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the SessionController from appComponent.getAppInfo().
   */
  private static class SessionProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the LockScreenManager from appComponent.getNotificationRepository().
   */
  private static class PreferencesProvider implements Provider<com.velrivex.invest.domain.balances.LockScreenManager> {
    private final AppComponent appComponent;

    PreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.velrivex.invest.domain.balances.LockScreenManager get() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AppPreferencesRepository from appComponent.getRemoteConfigStore(), the object
   * that getRemoteConfig also returns.
   */
  private static class ConnectionSettingsProvider implements Provider<com.velrivex.invest.domain.model.AppPreferencesRepository> {
    private final AppComponent appComponent;

    ConnectionSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.velrivex.invest.domain.model.AppPreferencesRepository get() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CustomerManager from appComponent.getCustomerUseCase(), which getSessionStore
   * also returns.
   */
  private static class UserProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three required inputs. The setters return this so calls can chain, and they may
   * be called in any order before build().
   */
  public static final class Builder {
    private TransactionDetailPresenterFactory module;

    private AppComponent appComponent;

    private ActivityHolder activityHolder;

    private Builder() {
    }

    public TransactionDetailComponent build() {
      // The checks run in this order, so when several inputs are missing the exception names the
      // activity holder first.
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(TransactionDetailPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TransactionDetailComponentImpl(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      // A null argument is rejected here with NullPointerException, so build() sees null only for
      // inputs that were never set; calling a setter twice keeps the last value.
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    public Builder module(TransactionDetailPresenterFactory module) {
      this.module = checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
