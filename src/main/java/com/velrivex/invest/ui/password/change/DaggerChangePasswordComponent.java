/*
 * Builds the dependency graph for the change-password screen from an AppComponent and an
 * ActivityHolder, then fills the fields of activities and sign-in views passed to it. The Builder
 * checks its inputs and constructs the component. The component's initialize step wires memoized
 * providers for the activity, the AppRouter and an API key string, plus six uncached adapters over
 * AppComponent getters. Most public getters forward to one AppComponent method and reject a null
 * result. Injecting a ChangePasswordActivity sets the shared base fields and then a newly built
 * presenter.
 */
package com.velrivex.invest.ui.password.change;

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

public final class DaggerChangePasswordComponent implements ChangePasswordComponent {
  /**
   * Source of every app-wide dependency. Each getter and injection below asks it again, so nothing
   * taken from it is cached in this class.
   */
  private AppComponent appComponent;

  /**
   * Module whose createPresenter builds the presenter. It comes from the Builder, which supplies a
   * new default when none was set.
   */
  private ChangePasswordPresenterFactory changePasswordPresenterFactory;

  /**
   * Memoized with DoubleCheck, so every injection and getActivity call on this component sees the
   * same BaseActivity, taken once from the ActivityHolder.
   */
  private javax.inject.Provider<BaseActivity> activityProvider;

  /**
   * This field and the five adapter fields after it are not cached: each get call re-reads and
   * null-checks its AppComponent getter.
   */
  private TransferProvider transferProvider;

  private BalanceProvider balanceProvider;

  private AccountProvider accountProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private SessionProvider sessionProvider;

  /**
   * Memoized, so every activity injected by this component receives the same AppRouter, built on
   * the first get call.
   */
  private javax.inject.Provider<AppRouter> appRouterProvider;

  /**
   * Memoized string produced by ApiKeyFactory from the ActivityHolder on first use; getUserId
   * returns it.
   */
  private javax.inject.Provider<String> apiKeyProvider;

  /**
   * Reachable only through Builder.build, which has already thrown if the ActivityHolder or the
   * AppComponent was missing.
   */
  private DaggerChangePasswordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on every call; nothing caches it. Arguments are evaluated left to
   * right, so the memoized activity is fetched first, and a null socket store throws
   * NullPointerException before the module is called.
   */
  private ChangePasswordPresenter createPresenter() {
    return ChangePasswordPresenterFactory2.createPresenter(changePasswordPresenterFactory, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getSocketStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: activityProvider and the six adapters must be assigned before
   * PresenterFactory.create receives them, or the router factory would get null fields. The
   * DoubleCheck wrappers call their delegates only on the first get, not here.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.transferProvider = new TransferProvider(builder.appComponent);
    this.balanceProvider = new BalanceProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.appRouterProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(activityProvider, transferProvider, balanceProvider, accountProvider, customerProvider, profileProvider, sessionProvider));
    // Built from the same ActivityHolder as activityProvider, but memoized separately, so the two
    // are computed independently.
    this.apiKeyProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Assigned last. Only createPresenter reads it, and that runs only after construction has
    // finished.
    this.changePasswordPresenterFactory = builder.changePasswordPresenterFactory;
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseActivityMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    // Gives the sign-in view the same memoized BaseActivity that the other injections use.
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    // Returns the same instance on every call because the provider is memoized.
    return activityProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Returns AppComponent.getBankRepository and throws NullPointerException on null. Each getter
    // below follows the same pattern with its own AppComponent method.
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
    // Returns the memoized ApiKeyFactory string; the first call computes it and later calls reuse
    // it.
    return apiKeyProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Uses the same getAppInfo source as ProfileProvider and as the account field set during
    // injection.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    // Uses the same getCustomerUseCase source that AccountProvider hands to the router factory.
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
    // Uses the same getRemoteConfigStore source that TransferProvider wraps.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {
    // Entry point for the change-password screen; it sets the base fields and then the presenter.
    injectChangePasswordActivityMembers(changePasswordActivity);
  }

  /**
   * Sets analytics, customer, router and account in that order. A null from any AppComponent
   * getter throws partway through, and the fields assigned before it stay set.
   */
  private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    // The router comes from the memoized provider, so all injected activities share one AppRouter.
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four base-field assignments inline instead of calling injectBaseActivityMembers,
   * then adds the screen's presenter.
   */
  private ChangePasswordActivity injectChangePasswordActivityMembers(
      ChangePasswordActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Runs last, so a failure while building the presenter leaves the base fields filled and the
    // presenter field as it was. Each call injects a newly built presenter.
    ChangePasswordActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Exposes getFeatureFlags to PresenterFactory as a raw Provider, so get returns Object while
   * provide keeps the concrete type. It does no caching: every get re-reads and null-checks.
   */
  private static class SessionProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppVersionChecker provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Wraps getAppInfo, the same source used by getSettingsRepository.
   */
  private static class ProfileProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public SessionController provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Wraps getCustomerStore, the value that injection also sets as each activity's customer field.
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
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Wraps getCustomerUseCase, which getSessionStore also returns.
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

    public CustomerManager provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Wraps getNotificationRepository, re-read on every get.
   */
  private static class BalanceProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    BalanceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LockScreenManager provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Wraps getRemoteConfigStore, which getRemoteConfig also returns.
   */
  private static class TransferProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    TransferProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppPreferencesRepository provide() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the inputs for one component. The ActivityHolder and the AppComponent are required;
   * the presenter module is optional.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private ChangePasswordPresenterFactory changePasswordPresenterFactory;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks run in a fixed order, so a missing ActivityHolder is reported even when the
     * AppComponent is also missing. A default module created here stays on the builder, so
     * repeated build calls share it.
     */
    public ChangePasswordComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (changePasswordPresenterFactory == null) {
        this.changePasswordPresenterFactory = new ChangePasswordPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChangePasswordComponent(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      // Null is rejected here with NullPointerException, not later in build; the other two setters
      // do the same.
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public Builder changePasswordPresenterFactory(
        ChangePasswordPresenterFactory changePasswordPresenterFactory) {
      this.changePasswordPresenterFactory = dagger.internal.Preconditions.checkNotNull(changePasswordPresenterFactory);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
