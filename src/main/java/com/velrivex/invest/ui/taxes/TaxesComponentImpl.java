/*
 * Wires the request-statements screen from an application-wide AppComponent and a per-activity
 * ActivityHolder. The Builder checks its inputs and hands them to initialize. initialize builds
 * cached providers for the activity, the AppRouter and the String from ApiKeyFactory, plus small
 * uncached providers that each read one AppComponent getter. The inject methods then fill an
 * activity's or sign-in view's fields from these, and the public getters pass AppComponent objects
 * through with a null check. Each inject of a RequestStatementsActivity builds a new
 * RequestStatementsPresenter from the module, the cached activity and the transactions store.
 */
package com.velrivex.invest.ui.taxes;

import static dagger.internal.Preconditions.checkNotNull;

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
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class TaxesComponentImpl implements RequestStatementsComponent {
  /**
   * Kept so the getters and inject methods can ask it for objects at call time; it supplies every
   * object except those built from the ActivityHolder and the module.
   */
  private AppComponent appComponent;

  /**
   * Wrapped in Dagger's DoubleCheck, so the first get() creates the activity through
   * MainViewFactory and every later call returns that same instance for the life of this
   * component.
   */
  private Provider<BaseActivity> baseViewProvider;

  /**
   * This field and the five after it read one AppComponent getter on each get(); in this class
   * they are only handed to PresenterFactory.create, whose result is cached in injectorProvider.
   */
  private PresenterProvider presenterFactory;

  private AccountProvider accountProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private OwnerProvider ownerProvider;

  private ProviderFactory providerFactory;

  /**
   * Cached router: the wrapped provider runs once on the first get(), so every activity injected
   * by this component shares one AppRouter.
   */
  private Provider<AppRouter> injectorProvider;

  /**
   * Cached String built by ApiKeyFactory from the ActivityHolder; getUserId returns it.
   */
  private Provider<String> tokenProvider;

  /**
   * Never null once build() has run, because build() puts in a default module when none was given.
   */
  private RequestStatementsModule taxesModule;

  /**
   * Called only from build(), after that method has checked the Builder's fields.
   */
  private TaxesComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call asks the module for a fresh presenter, passing the component's single
   * cached activity and the transactions store; checkNotNull throws NullPointerException if the
   * store is null.
   */
  private RequestStatementsPresenter providePresenter() {
    return TaxesPresenterFactory.providePresenter(taxesModule, baseViewProvider.get(), checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters: baseViewProvider and the six small providers must exist before injectorProvider
   * is created, since PresenterFactory.create receives them as arguments.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.baseViewProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.presenterFactory = new PresenterProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.ownerProvider = new OwnerProvider(builder.appComponent);
    this.providerFactory = new ProviderFactory(builder.appComponent);
    this.injectorProvider = DoubleCheck.provider(PresenterFactory.create(baseViewProvider, presenterFactory, accountProvider, userProvider, customerProvider, ownerProvider, providerFactory));
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Read only later, by providePresenter, so assigning it last does no harm.
    this.taxesModule = builder.taxesModule;
  }

  /**
   * Fills only the four shared base fields; a RequestStatementsActivity passed here as a
   * BaseActivity does not get its statements presenter, which only inject sets.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseView(activity);
  }

  /**
   * Gives the sign-in view the same cached activity that getActivity returns.
   */
  @Override
  public void injectSignInView(SignInView view) {
    injectSignInViewMembers(view);
  }

  @Override
  public BaseActivity getActivity() {
    return baseViewProvider.get();
  }

  /**
   * This getter and the others like it each forward the one AppComponent call in its body through
   * checkNotNull, so a null from the app component surfaces here as a NullPointerException rather
   * than later in a caller.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return checkNotNull(appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return checkNotNull(appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return checkNotNull(appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the cached ApiKeyFactory String rather than an AppComponent value, so every call gives
   * the same String.
   */
  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Entry point for the statements screen: sets the base fields, then a newly built
   * RequestStatementsPresenter.
   */
  @Override
  public void inject(RequestStatementsActivity activity) {
    injectStatementsActivity(activity);
  }

  /**
   * Values are fetched at call time, so the analytics, customer and account objects are whatever
   * AppComponent returns now, while the AppRouter is the component-wide cached one.
   */
  private BaseActivity injectBaseView(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, injectorProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, baseViewProvider.get());
    return instance;
  }

  /**
   * Repeats injectBaseView's four writes in the same order and then adds the presenter; keeping
   * the two methods in step keeps both paths setting the base fields alike.
   */
  private RequestStatementsActivity injectStatementsActivity(RequestStatementsActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, injectorProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // providePresenter runs here, so each injected activity receives its own presenter; if the
    // module returns null, checkNotNull in TaxesPresenterFactory throws before the field is set.
    TaxesActivityInjector.injectPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * activityHolder and appComponent are required and taxesModule is optional; each setter rejects
   * null at once through checkNotNull, so a field is null here only if its setter was never
   * called.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private RequestStatementsModule taxesModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public RequestStatementsComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // The default module is stored back on the Builder, so a second build() reuses that same
      // module instance.
      if (taxesModule == null) {
        this.taxesModule = new RequestStatementsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build() makes a separate component with its own cached activity, router and String.
      return new TaxesComponentImpl(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    public Builder taxesModule(RequestStatementsModule taxesModule) {
      this.taxesModule = checkNotNull(taxesModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * None of these nested providers caches: each get() calls its AppComponent getter again and
   * throws NullPointerException on null. Caching comes only from injectorProvider, which wraps
   * them.
   */
  private static class ProviderFactory implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    ProviderFactory(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OwnerProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    OwnerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class AccountProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PresenterProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    PresenterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
