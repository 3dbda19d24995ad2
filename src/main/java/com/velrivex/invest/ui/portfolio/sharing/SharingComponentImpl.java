/*
 * Wires the share-link interstitial screen: Builder.build checks its inputs, then initialize
 * creates every provider once, and after that the inject and getter methods serve requests. Three
 * values are held once per component instance through DoubleCheck: the BaseActivity, the AppRouter
 * built by PresenterFactory and the String from ApiKeyFactory. Everything else is fetched from
 * AppComponent on each call and null-checked. Injecting a ShareLinkInterstitialActivity fills the
 * same four base fields as injectActivity and then adds a presenter built through
 * ShareLinkFactory.provideLink.
 */
package com.velrivex.invest.ui.portfolio.sharing;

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
import com.velrivex.invest.domain.balances.LockScreenManager;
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

public final class SharingComponentImpl implements ShareLinkInterstitialComponent {
  /**
   * Memoized per component, so every activity injected through this component receives the same
   * AppRouter.
   */
  private javax.inject.Provider<AppRouter> navigatorProvider;

  /**
   * The six wrapper providers hold no instance of their own; each get calls one AppComponent
   * method and null-checks the result.
   */
  private AuthProvider authProvider;

  private DataSourceProvider dataProvider;

  private CustomerProvider customerProvider;

  private CustomerStoreProvider customerStoreProvider;

  private ConfigProvider settingsProvider;

  private HoldingsProvider holdingsProvider;

  /**
   * Memoized: getActivity, the sign-in view, the navigator and the share-link presenter all share
   * the one BaseActivity made from the ActivityHolder.
   */
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  /**
   * Memoized String made from the ActivityHolder; getUserId returns it.
   */
  private javax.inject.Provider<String> shareUrlProvider;

  /**
   * Always non-null after build, which supplies a new ShareLinkInterstitialModule when the caller
   * gave none.
   */
  private ShareLinkInterstitialModule shareModule;

  /**
   * Source of the app-wide dependencies; its methods are called afresh on each request, and this
   * class keeps none of their results.
   */
  private AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build, after its required-input checks have
   * passed.
   */
  private SharingComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a presenter on each call: the activity comes from the memoized provider, while the
   * customer manager and wallet preference are taken straight from appComponent rather than
   * through a provider. A null from either appComponent call, or from the module inside
   * provideLink, throws NullPointerException.
   */
  private ShareLinkInterstitialPresenter provideShareLink() {
    return ShareLinkFactory.provideLink(this.shareModule, this.baseActivityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getWalletPreference(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
    // Must be set before navigatorProvider, which takes this provider as its first argument;
    // DoubleCheck makes the first get create the activity and later gets return that same one.
    this.baseActivityProvider =
        dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // These wrappers must exist before PresenterFactory.create below captures them; they read
    // nothing from appComponent until asked.
    this.authProvider = new AuthProvider(builder.appComponent);
    this.dataProvider = new DataSourceProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.customerStoreProvider = new CustomerStoreProvider(builder.appComponent);
    this.settingsProvider = new ConfigProvider(builder.appComponent);
    this.holdingsProvider = new HoldingsProvider(builder.appComponent);
    // PresenterFactory receives providers rather than values, so no dependency is resolved until
    // the first get, and DoubleCheck then keeps that single AppRouter.
    this.navigatorProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterFactory.create(
                this.baseActivityProvider,
                this.authProvider,
                this.dataProvider,
                this.customerProvider,
                this.customerStoreProvider,
                this.settingsProvider,
                this.holdingsProvider));
    // Built from the same ActivityHolder as the activity provider; its first get fixes the value
    // for this component.
    this.shareUrlProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.shareModule = builder.shareModule;
  }



  @Override
  public void injectActivity(BaseActivity activity) {
    // Fills only the four base fields; the share-link presenter is set only through
    // inject(ShareLinkInterstitialActivity).
    injectBaseMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return baseActivityProvider.get();
  }

  /**
   * Like the getters below, forwards to one AppComponent method and turns a null result into a
   * NullPointerException with this message.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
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
    // Returns the memoized String, so repeated calls give the same value for the component's
    // lifetime.
    return shareUrlProvider.get();
  }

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

  @Override
  public void inject(ShareLinkInterstitialActivity activity) {
    // Runs the base field steps plus the share-link presenter step.
    injectShareLinkMembers(activity);
  }

  /**
   * Sets analytics, customer store, navigator and app info in that order; the navigator is the
   * shared memoized one.
   */
  private BaseActivity injectBaseMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, navigatorProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    // Gives the sign-in view the component's single BaseActivity.
    SignInViewInjector.setActivity(instance, baseActivityProvider.get());
    return instance;
  }

  /**
   * Repeats the four steps of injectBaseMembers, then sets the presenter last; provideShareLink
   * builds a fresh one for each injection, while the navigator stays shared.
   */
  private ShareLinkInterstitialActivity injectShareLinkMembers(ShareLinkInterstitialActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, navigatorProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    ShareLinkInjector.setLink(instance, provideShareLink());
    return instance;
  }

  /**
   * Adapts getRemoteConfigStore to a Provider so PresenterFactory can resolve it lazily; each get
   * calls appComponent again.
   */
  private static class AuthProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AuthProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getNotificationRepository, resolved anew on each get.
   */
  private static class DataSourceProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent appComponent;

    DataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getCustomerUseCase, resolved anew on each get.
   */
  private static class CustomerProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getCustomerStore, resolved anew on each get.
   */
  private static class CustomerStoreProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getAppInfo, resolved anew on each get.
   */
  private static class ConfigProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider over getFeatureFlags, resolved anew on each get.
   */
  private static class HoldingsProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    HoldingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three inputs; each setter rejects null at once, and build checks that the
   * required ones were set.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private ShareLinkInterstitialModule shareModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks in order: a missing activityHolder throws IllegalStateException naming
     * ActivityHolder, a missing shareModule is replaced by a new default module, and a missing
     * appComponent throws naming AppComponent. With both holder and component missing, only the
     * ActivityHolder error is seen.
     */
    public ShareLinkInterstitialComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (shareModule == null) {
        this.shareModule = new ShareLinkInterstitialModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SharingComponentImpl(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      // A null argument throws NullPointerException here, so build's null check fires only when
      // this setter was never called.
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public Builder shareModule(ShareLinkInterstitialModule shareModule) {
      this.shareModule = dagger.internal.Preconditions.checkNotNull(shareModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
