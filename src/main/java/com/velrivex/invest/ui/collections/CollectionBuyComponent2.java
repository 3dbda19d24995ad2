/*
 * Builds and injects the objects for the collection-buy screen from three inputs: an app-wide
 * AppComponent, an ActivityHolder and CollectionBuyParams. The builder refuses to build until all
 * three are set. The private constructor then runs initialize, which wires the providers before
 * any other method can be called. The activity, the AppRouter and the token string are wrapped in
 * DoubleCheck, so each is created once per component; the six nested providers read AppComponent
 * afresh on every get. The injection methods set shared fields on a BaseActivity through
 * ViewFieldInjector. A CollectionBuyActivity additionally gets a newly built CollectionViewModel
 * and the HTTP service. The remaining accessors pass AppComponent objects through behind a null
 * check.
 */
package com.velrivex.invest.ui.collections;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.balances.LockScreenManager;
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

public final class CollectionBuyComponent2 implements CollectionBuyComponent {
  /**
   * Cached provider built by MainViewFactory from the activity holder; this one BaseActivity is
   * what getActivity returns, what the view model and AppRouter receive, and what SignInView is
   * given.
   */
  private Provider<BaseActivity> contextProvider;

  private ProductProvider activityStreamProvider;

  private CustomerAddressProvider accountStatusProvider;

  private CustomerDataProvider customerDataProvider;

  private CustomerProvider customerProvider;

  private AccountStatusProvider productProvider;

  private ActivityStreamProvider dataProvider;

  /**
   * Cached, so every activity injected by this component receives the same AppRouter as its
   * presenter.
   */
  private Provider<AppRouter> presenterProvider;

  /**
   * Cached string from ApiKeyFactory over the activity holder; getUserId returns it, the same
   * value on every call.
   */
  private Provider<String> tokenProvider;

  private AppComponent appComponent;

  /**
   * Kept only for buildPresenter, which passes it as the first argument to
   * CollectionBuyFactory.providePresenter.
   */
  private CollectionBuyParams module;

  private CollectionBuyComponent2(CollectionBuyComponentBuilder builder) {
    initialize(builder);
  }

  public static CollectionBuyComponentBuilder builder() {
    return new CollectionBuyComponentBuilder();
  }

  /**
   * Not cached: each call builds a new view model from the module, the cached activity and eleven
   * AppComponent objects. If any of those getters returns null, checkNotNull throws a
   * NullPointerException before the factory runs.
   */
  private CollectionViewModel buildPresenter() {
    return CollectionBuyFactory.providePresenter(module, contextProvider.get(), Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAccountPreference(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getCollectionRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CollectionBuyComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck runs MainViewFactory's provider on the first get only and returns that same
    // instance afterwards.
    this.contextProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // The nested providers hold builder.appComponent, not the field, so they do not depend on the
    // assignment above. None of them caches its result.
    this.activityStreamProvider = new ProductProvider(builder.appComponent);
    this.accountStatusProvider = new CustomerAddressProvider(builder.appComponent);
    this.customerDataProvider = new CustomerDataProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.productProvider = new AccountStatusProvider(builder.appComponent);
    this.dataProvider = new ActivityStreamProvider(builder.appComponent);
    // Must stay after the eight assignments above it, because the current field values are passed
    // at this point; moved earlier, PresenterFactory would receive nulls. The argument order is
    // fixed by PresenterFactory.create: a ProductProvider (remote config store) second, then
    // CustomerAddressProvider, CustomerDataProvider, CustomerProvider, AccountStatusProvider and
    // ActivityStreamProvider.
    this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(this.contextProvider, this.activityStreamProvider, this.accountStatusProvider, this.customerDataProvider, this.customerProvider, this.productProvider, this.dataProvider));
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.module = builder.module;
  }

  @Override
  public void injectActivity(BaseActivity activity) {
    // The injected instance returned by the helper is discarded; the caller's object is modified
    // in place.
    injectActivity3(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    injectSignInView3(view);
  }

  @Override
  public BaseActivity getActivity() {
    return contextProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // Returns AppComponent's bank repository under the BalanceStreams type. This accessor and the
    // ones below add nothing but checkNotNull, so a null from AppComponent surfaces here as a
    // NullPointerException with a message.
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
    // Backed by AppComponent.getIdentityRepository, typed as RateRepository.
    return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // Same AppComponent source as AccountStatusProvider and the account field set during
    // injection.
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
    // Backed by getRemoteStore, which differs from getRemoteConfigStore used by getRemoteConfig.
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

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(CollectionBuyActivity activity) {
    injectBuyActivity(activity);
  }

  /**
   * Sets the four fields shared by every BaseActivity. The presenter is the one cached AppRouter,
   * while the other three values are fetched from AppComponent on each call.
   */
  private BaseActivity injectActivity3(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, presenterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    
    return instance;
  }

  private SignInView injectSignInView3(SignInView instance) {
    // Gives the sign-in view the same cached activity instance that the rest of this component
    // uses.
    SignInViewInjector.setActivity(instance, contextProvider.get());
    return instance;
  }

  /**
   * Repeats the four BaseActivity assignments, then adds the screen-specific view model and HTTP
   * service. Injecting the same activity twice replaces its view model with a new instance,
   * because buildPresenter does not cache.
   */
  private CollectionBuyActivity injectBuyActivity(CollectionBuyActivity instance) {
    ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, presenterProvider.get());
    ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // The eleven dependencies of the view model are resolved at this moment, not when the
    // component is built.
    CollectionBuyInjector.injectViewModel(instance, buildPresenter());
    CollectionBuyInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The three setters may be called in any order and each overwrites an earlier value. The builder
   * can only be obtained through CollectionBuyComponent2.builder().
   */
  public static final class CollectionBuyComponentBuilder {
    private ActivityHolder activityHolder;

    private AppComponent appComponent;

    private CollectionBuyParams module;

    private CollectionBuyComponentBuilder() {
    }

    /**
     * Checks activityHolder, then module, then appComponent, and throws on the first one missing.
     * For example, a builder with only setAppComponent called fails with a message naming
     * ActivityHolder. Each build returns a new component with its own cached activity, router and
     * token.
     */
    public CollectionBuyComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(CollectionBuyParams.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CollectionBuyComponent2(this);
    }

    public CollectionBuyComponentBuilder appModule(ActivityHolder activityHolder) {
      // checkNotNull rejects an explicit null right away with a NullPointerException, so build
      // only ever sees null for a setter that was never called.
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public CollectionBuyComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CollectionBuyComponentBuilder setModule(CollectionBuyParams module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Supplies AppComponent.getFeatureFlags as an AppVersionChecker; it is held in the dataProvider
   * field and passed seventh to PresenterFactory.
   */
  private static class ActivityStreamProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    ActivityStreamProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return provide();
    }

    public AppVersionChecker provide() {
      return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getAppInfo as a SessionController; it is held in the productProvider
   * field and passed sixth to PresenterFactory.
   */
  private static class AccountStatusProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    AccountStatusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return provide();
    }

    public SessionController provide() {
      return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getCustomerStore as a CustomerAclGate; it is passed fifth to
   * PresenterFactory.
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return provide();
    }

    public CustomerAclGate provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getCustomerUseCase as a CustomerManager; it is passed fourth to
   * PresenterFactory.
   */
  private static class CustomerDataProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return provide();
    }

    public CustomerManager provide() {
      return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getNotificationRepository as a LockScreenManager; it is held in the
   * accountStatusProvider field and passed third.
   */
  private static class CustomerAddressProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    CustomerAddressProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return provide();
    }

    public LockScreenManager provide() {
      return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent.getRemoteConfigStore as an AppPreferencesRepository; it is held in the
   * activityStreamProvider field and passed second.
   */
  private static class ProductProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    ProductProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return provide();
    }

    public AppPreferencesRepository provide() {
      return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
