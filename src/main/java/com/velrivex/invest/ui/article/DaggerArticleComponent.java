/*
 * Wires one article screen. A builder collects the activity holder, the presenter factory and the
 * app-wide component, and initialize turns them into providers. Two injection paths share that
 * state: injectActivity fills four base activity fields, and inject(ArticleActivity) fills the
 * same four and then adds an ArticleFeature built by providePresenter. Both paths hand out one
 * router, built from the cached activity and six providers backed by appComponent. The getter
 * methods expose appComponent values behind a null check. The constructor is private, so build()
 * must succeed before any of this exists.
 */
package com.velrivex.invest.ui.article;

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
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fills the fields of ArticleActivity, BaseActivity and SignInView. Only the activity, the
 * AppRouter and the String are cached per component instance. Every other value is fetched from
 * appComponent on each request.
 */
public final class DaggerArticleComponent implements ArticleComponent {
  /**
   * Source for nearly every value; set once in initialize from the builder, which has already
   * refused null.
   */
  private AppComponent appComponent;

  /**
   * Read only by providePresenter, so where it is set within initialize does not matter.
   */
  private ArticlePresenterFactory presenterFactory;

  private Provider<BaseActivity> contextProvider;

  private AnalyticsProvider analyticsProvider;

  private CustomerRepositoryProvider customerRepositoryProvider;

  private CustomerDataProvider customerDataProvider;

  private CustomerProvider customerProvider;

  private ProfileProvider profileProvider;

  private AccountProvider accountProvider;

  private Provider<AppRouter> appRouterProvider;

  /**
   * Cached result of ApiKeyFactory for the activity holder; getUserId returns it.
   */
  private Provider<String> stringProvider;

  /**
   * Reached only from ArticleComponentBuilder.build, after its three null checks pass.
   */
  private DaggerArticleComponent(ArticleComponentBuilder builder) {
    initialize(builder);
  }

  public static ArticleComponentBuilder builder() {
    return new ArticleComponentBuilder();
  }

  /**
   * Called once per inject(ArticleActivity). Arguments are evaluated left to right: the cached
   * activity first, then getAppInfo, getArticleRepository, getFundRepository and
   * getCollectionRepository. The first null throws NullPointerException, and presenterFactory is
   * then never asked. Types decide each slot: getAppInfo fills SessionController,
   * getArticleRepository fills ArticleRepository, getFundRepository fills CurrencyRepository and
   * getCollectionRepository fills CollectionRepository. Nothing here keeps the result.
   */
  private ArticleFeature providePresenter() {
    return ArticlePresenterFactory2.createPresenter(
        presenterFactory,
        contextProvider.get(),
        Preconditions.checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getArticleRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getFundRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getCollectionRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final ArticleComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck keeps the first result. getActivity, SignInView and the AppRouter therefore all
    // see the same BaseActivity for the component's lifetime.
    this.contextProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    // These six wrappers do not cache; each get() asks appComponent again. The only place they are
    // passed is PresenterFactory.create below.
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.customerRepositoryProvider = new CustomerRepositoryProvider(builder.appComponent);
    this.customerDataProvider = new CustomerDataProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.profileProvider = new ProfileProvider(builder.appComponent);
    this.accountProvider = new AccountProvider(builder.appComponent);
    // Wrapped in DoubleCheck, so the AppRouter is made on the first injection. Every later
    // injectActivity and inject(ArticleActivity) call then receives that same router. It is given
    // the cached contextProvider, not a fresh one.
    this.appRouterProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                contextProvider,
                analyticsProvider,
                customerRepositoryProvider,
                customerDataProvider,
                customerProvider,
                profileProvider,
                accountProvider));
    // Also cached by DoubleCheck, so getUserId returns the same String reference for the
    // component's lifetime.
    this.stringProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.presenterFactory = builder.presenterFactory;
  }

  /**
   * Fills only the four base fields. It sets no ArticleFeature, even when the argument is an
   * ArticleActivity.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectContextMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView authModalDialog) {
    injectSignInViewMembers(authModalDialog);
  }

  /**
   * If no injection has fetched the activity yet, the first call here runs MainViewFactory's
   * provider.
   */
  @Override
  public BaseActivity getActivity() {
    return contextProvider.get();
  }

  /**
   * Type decides the source: BalanceStreams comes from getBankRepository. Like every getter below,
   * a null from appComponent becomes a NullPointerException with the component-method message.
   * Whether repeated calls give the same object is up to appComponent.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(
        appComponent.getBankRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBankAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * ChartManager is read from getBalanceStore on each call; this component keeps no reference to
   * it.
   */
  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBalanceStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getTransactionsStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Uses the same getFundRepository source that providePresenter passes as the CurrencyRepository
   * argument.
   */
  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getFundRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(
        appComponent.getIdentityRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the cached String. If nothing has fetched it yet, the first call runs ApiKeyFactory's
   * provider.
   */
  @Override
  public String getUserId() {
    return stringProvider.get();
  }

  /**
   * Uses the same getAppInfo source as providePresenter, ProfileProvider and the setAccount
   * injections.
   */
  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAppInfo(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfileStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Reads getCustomerUseCase, the same source CustomerDataProvider hands to the router.
   */
  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRateUseCase(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfilePreference(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Reads getRemoteConfigStore, the same source AnalyticsProvider hands to the router.
   */
  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteConfigStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Unlike injectActivity, this path also builds and sets an ArticleFeature.
   */
  @Override
  public void inject(ArticleActivity activity) {
    injectArticleActivityMembers(activity);
  }

  /**
   * Sets analytics, customer, router and account, in that order. Each appComponent value is
   * checked as it is fetched, so a null leaves the earlier fields set and the later ones unset.
   * The router comes from the cached appRouterProvider, so every injected activity gets the same
   * one.
   */
  private BaseActivity injectContextMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getAnalyticsService(),
                    "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getCustomerStore(),
                    "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getAppInfo(),
                    "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The view receives the component's cached BaseActivity, the same one getActivity returns.
   */
  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, contextProvider.get());
    return instance;
  }

  /**
   * Repeats the four base-field steps of injectContextMembers, then sets the presenter last.
   * providePresenter runs on every call, so injecting the same activity twice asks
   * presenterFactory again, while the router stays shared.
   */
  private ArticleActivity injectArticleActivityMembers(ArticleActivity instance) {
    ViewFieldInjector.setAnalytics(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getAnalyticsService(),
                    "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getCustomerStore(),
                    "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(
            instance,
            Preconditions.checkNotNull(
                    appComponent.getAppInfo(),
                    "Cannot return null from a non-@Nullable component method"));
    ArticleActivityMembersInjector.injectPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * Six nested classes follow this shape: AccountProvider, ProfileProvider, CustomerProvider,
   * CustomerDataProvider, CustomerRepositoryProvider and AnalyticsProvider. In each, get()
   * forwards to a typed provide() that re-reads one appComponent getter behind a null check.
   */
  private static class AccountProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Supplies AppVersionChecker from getFeatureFlags, the only read of that getter here.
     */
    public AppVersionChecker provide() {
      return Preconditions.checkNotNull(
          appComponent.getFeatureFlags(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Reads getAppInfo, so the router's SessionController comes from the same source as the
     * activities' setAccount value.
     */
    public SessionController provide() {
      return Preconditions.checkNotNull(
          appComponent.getAppInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Supplies CustomerAclGate from getCustomerStore, the same getter whose value setCustomer
     * injects.
     */
    public CustomerAclGate provide() {
      return Preconditions.checkNotNull(
          appComponent.getCustomerStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerDataProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public CustomerManager provide() {
      return Preconditions.checkNotNull(
          appComponent.getCustomerUseCase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerRepositoryProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    CustomerRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Supplies LockScreenManager from getNotificationRepository, the only place this component
     * reads that getter.
     */
    public LockScreenManager provide() {
      return Preconditions.checkNotNull(
          appComponent.getNotificationRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider {
    private final AppComponent appComponent;

    @Override
    public Object get() {
      return provide();
    }

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppPreferencesRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getRemoteConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three inputs. Each setter rejects null at once with NullPointerException and
   * returns the builder for chaining, and calling a setter again before build replaces the earlier
   * value.
   */
  public static final class ArticleComponentBuilder {
    private ArticlePresenterFactory presenterFactory;

    private ActivityHolder activityHolder;

    private AppComponent appComponent;

    private ArticleComponentBuilder() {}

    /**
     * Checks run in the order activityHolder, presenterFactory, appComponent, so the message names
     * the first one missing; with only appComponent set, it names ActivityHolder. Each call makes
     * a new component. initialize copies the fields, so later setter calls do not change a
     * component already built.
     */
    public ArticleComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (presenterFactory == null) {
        throw new IllegalStateException(
            ArticlePresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerArticleComponent(this);
    }

    public ArticleComponentBuilder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }

    public ArticleComponentBuilder presenterFactory(ArticlePresenterFactory presenterFactory) {
      this.presenterFactory = Preconditions.checkNotNull(presenterFactory);
      return this;
    }

    public ArticleComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
