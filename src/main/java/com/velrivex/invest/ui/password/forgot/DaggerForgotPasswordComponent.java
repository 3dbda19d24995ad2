/*
 * Builds the dependency graph for the forgot-password screen from an AppComponent and an
 * ActivityHolder, then fills the fields of activities and sign-in views passed to it.
 * Builder.build validates the inputs, and the component's initialize step wires memoized providers
 * for the activity, the AppRouter and an API key string, plus six uncached AppComponent adapters.
 * Most public getters forward one AppComponent method with a null check. Injecting a
 * ForgotPasswordActivity sets the shared base fields and then a newly built view model.
 */
package com.velrivex.invest.ui.password.forgot;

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

public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
  /**
   * Queried anew on each getter and injection call; values taken from it are not stored here.
   */
  private AppComponent appComponent;

  /**
   * Module whose providePresenter builds the view model. The Builder fills it with a default when
   * the caller set none.
   */
  private ForgotPasswordModule forgotPasswordModule;

  /**
   * DoubleCheck-memoized, so every injection and getActivity call sees one BaseActivity taken once
   * from the ActivityHolder.
   */
  private javax.inject.Provider<BaseActivity> activityProvider;

  /**
   * These six adapter fields only forward to AppComponent getters on each get; they hold no cached
   * value.
   */
  private TransferProvider transferProvider;

  private BalanceProvider balanceProvider;

  private AccountProvider accountProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private SessionProvider sessionProvider;

  /**
   * Memoized router shared by every activity this component injects; it is created on the first
   * get.
   */
  private javax.inject.Provider<AppRouter> appRouterProvider;

  /**
   * Memoized string from ApiKeyFactory, computed once on first use and returned by getUserId.
   */
  private javax.inject.Provider<String> apiKeyProvider;

  /**
   * Only Builder.build calls this, after the required inputs have been checked.
   */
  private DaggerForgotPasswordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new view model per call. The memoized activity is fetched before the socket store is
   * null-checked, and a null socket store throws before the module runs.
   */
  private ForgotPasswordViewModel createPresenter() {
    return ForgotPasswordPresenterFactory.createPresenter(forgotPasswordModule, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getSocketStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The activity provider and the six adapters are assigned before PresenterFactory.create uses
   * them; moving that call earlier would pass it null fields. No delegate runs until the first get
   * on each wrapper.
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
    // Memoized apart from activityProvider, even though both read the same ActivityHolder.
    this.apiKeyProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Set last; createPresenter reads it only after construction.
    this.forgotPasswordModule = builder.forgotPasswordModule;
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseActivityMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    // Sets the sign-in view's activity to the memoized BaseActivity shared by all injections.
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    // Same instance on every call, because of the DoubleCheck wrapper.
    return activityProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Forwards getBankRepository and throws NullPointerException on null. The getters that follow
    // use the same pattern with their own AppComponent method.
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
    // First call computes the ApiKeyFactory string; later calls return the stored value.
    return apiKeyProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Same getAppInfo source as ProfileProvider and the injected account field.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    // Same getCustomerUseCase source that AccountProvider supplies to the router factory.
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
    // Same getRemoteConfigStore source that TransferProvider wraps.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    // Entry point for the forgot-password screen: base fields first, then the view model.
    injectForgotPasswordActivityMembers(forgotPasswordActivity);
  }

  /**
   * Assigns analytics, customer, router and account in order. If a getter returns null, the
   * exception leaves the earlier assignments in place.
   */
  private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    // Shared memoized router, so every injected activity holds the same AppRouter.
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Duplicates the base-field steps inline, then adds the view model.
   */
  private ForgotPasswordActivity injectForgotPasswordActivityMembers(
      ForgotPasswordActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Final step, so if view-model creation throws, the base fields are already set and the
    // presenter field is untouched. Each injection gets its own new view model.
    ForgotPasswordActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Raw Provider adapter for getFeatureFlags. get returns Object, and each call re-reads and
   * null-checks the value.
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
   * Wraps getAppInfo, also returned by getSettingsRepository.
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
   * Wraps getCustomerStore, also injected as the customer field.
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
   * Wraps getCustomerUseCase, also returned by getSessionStore.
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
   * Wraps getNotificationRepository; nothing is cached between calls.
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
   * Wraps getRemoteConfigStore, also returned by getRemoteConfig.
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
   * Gathers one component's inputs: the ActivityHolder and AppComponent are mandatory, the module
   * has a default.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private ForgotPasswordModule forgotPasswordModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing ActivityHolder is checked before the AppComponent, so it is the one reported when
     * both are absent. A module defaulted here is kept on the builder and reused by later build
     * calls.
     */
    public ForgotPasswordComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (forgotPasswordModule == null) {
        this.forgotPasswordModule = new ForgotPasswordModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerForgotPasswordComponent(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      // Rejects null immediately with NullPointerException, as the other setters do.
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public Builder forgotPasswordModule(ForgotPasswordModule forgotPasswordModule) {
      this.forgotPasswordModule = dagger.internal.Preconditions.checkNotNull(forgotPasswordModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
