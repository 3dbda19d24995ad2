/*
 * Wires dependencies into the onboarding activity and its step views, drawing on a parent
 * AppComponent and an OnboardingPresenterFactory module. Builder collects those plus an
 * ActivityHolder, and initialize sets up providers once: the activity, a screen presenter and a
 * string tag are cached for the component's lifetime, while other dependencies are fetched from
 * AppComponent and null-checked on each use. Each inject overload sends its target to a helper
 * that builds a presenter through a factory's static provide method and stores it through an
 * injector class. The private constructor runs initialize, so the providers exist before any
 * inject or getter call.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;
import com.velrivex.invest.ui.onboarding.address.AddressFormView;
import com.velrivex.invest.ui.onboarding.address.IdentityInjector;
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationPresenter;
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationView;
import com.velrivex.invest.ui.onboarding.action.VerificationInjector;
import com.velrivex.invest.ui.onboarding.events.OnboardingView;
import com.velrivex.invest.ui.onboarding.events.ProfileInjector;
import com.velrivex.invest.ui.onboarding.terms.SecurityInjector;
import com.velrivex.invest.ui.onboarding.terms.TermsPresenter;
import com.velrivex.invest.ui.onboarding.terms.TermsView;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class OnboardingComponent implements OnboardingComponent2 {
  /**
   * Cached activity provider: the first get() builds the activity through MainViewFactory and
   * every later get() returns that same object, so all presenters from this component share one
   * activity.
   */
  private Provider<BaseActivity> viewProvider;

  /**
   * This field and the five after it, up to versionCheckerProvider, are thin providers that look
   * their value up on AppComponent each time; they are used only to feed PresenterFactory.create
   * in initialize.
   */
  private ProfileProvider profileProvider;

  private AccountProvider accountProvider;

  private CustomerRepositoryProvider repositoryProvider;

  private CustomerServiceProvider serviceProvider;

  private StateProvider stateProvider;

  private VersionCheckerProvider versionCheckerProvider;

  /**
   * Cached like viewProvider, so BaseActivity and OnboardingActivity injections from one component
   * receive the same screen presenter.
   */
  private Provider<AppRouter> screenProvider;

  /**
   * Cached string built from the activity holder by ApiKeyFactory and returned by getUserId.
   */
  private Provider<String> tagProvider;

  /**
   * Presenter module passed to every static provide method; it is never null after build(), which
   * substitutes a default instance.
   */
  private OnboardingPresenterFactory module;

  /**
   * Parent component; every dependency here that is not cached is a call on it, null-checked each
   * time.
   */
  private AppComponent appComponent;

  private OnboardingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fetches its four AppComponent dependencies at call time and passes them positionally to
   * provideNavigator: the customer store as the ACL gate, the customer use case as the manager,
   * app info as the session controller and the feature gate as the scan processor. A new view
   * model results from each call, and one is used per OnboardingActivity injection.
   */
  private OnboardingViewModel createNavigator() {
    return NavigatorFactory.provideNavigator(
        module,
        viewProvider.get(),
        checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"),
        checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"),
        checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"),
        checkNotNull(appComponent.getFeatureGate(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each OnboardingView injected gets its own com.velrivex.invest.ui.onboarding.events.OnboardingViewModel. Only the activity is shared.
   */
  private com.velrivex.invest.ui.onboarding.events.OnboardingViewModel createStepPresenter() {
    return StepPresenterFactory.provideStepPresenter(
        module,
        viewProvider.get(),
        checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"),
        checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Like the other per-view builders, it reaches the presenter module through the static provide
   * method, so no presenter factory object is created.
   */
  private PhoneVerificationPresenter createSummaryPresenter() {
    return SummaryPresenterFactory.provideSummaryPresenter(
        module,
        viewProvider.get(),
        checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * A new com.velrivex.invest.ui.onboarding.address.OnboardingViewModel per call, sharing only the cached activity.
   */
  private com.velrivex.invest.ui.onboarding.address.OnboardingViewModel createReviewPresenter() {
    return ReviewPresenterFactory.provideReviewPresenter(
        module,
        viewProvider.get(),
        checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the terms presenter for TermsView from the cached activity and the current customer use
   * case; it runs once per TermsView injection.
   */
  private TermsPresenter createConfirmPresenter() {
    return ConfirmPresenterFactory.provideConfirmPresenter(
        module,
        viewProvider.get(),
        checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  // Wires the scoped providers; the activity and tag providers are cached per component.
  private void initialize(final Builder builder) {
    this.appComponent = builder.component;
    // Must be assigned before screenProvider below, because PresenterFactory.create receives this
    // field's value at that moment; swapping the two lines would hand it null.
    this.viewProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.profileProvider = new ProfileProvider(builder.component);
    this.accountProvider = new AccountProvider(builder.component);
    this.repositoryProvider = new CustomerRepositoryProvider(builder.component);
    this.serviceProvider = new CustomerServiceProvider(builder.component);
    this.stateProvider = new StateProvider(builder.component);
    this.versionCheckerProvider = new VersionCheckerProvider(builder.component);
    // Also wrapped in DoubleCheck, so the presenter built from these seven providers is created on
    // first use and then reused.
    this.screenProvider = DoubleCheck.provider(
      PresenterFactory.create(
          viewProvider,
          profileProvider,
          accountProvider,
          repositoryProvider,
          serviceProvider,
          stateProvider,
          versionCheckerProvider));
    this.tagProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // module is read only by the create methods, which run after construction, so assigning it
    // last is enough.
    this.module = builder.module;
  }

  /**
   * Sets only the four BaseActivity fields; an OnboardingActivity passed here with static type
   * BaseActivity gets no navigator, unlike with inject(OnboardingActivity).
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseViewMembers(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    injectSignInViewMembers(view);
  }

  @Override
  public BaseActivity getActivity() {
    return viewProvider.get();
  }

  /**
   * This accessor and the following ones, except getUserId, forward to an AppComponent getter on
   * every call and null-check the result, so they cache nothing.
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

  @Override
  public String getUserId() {
    return tagProvider.get();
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

  @Override
  public void inject(OnboardingActivity activity) {
    injectActivityMembers(activity);
  }

  @Override
  public void inject(OnboardingView view) {
    injectStepMembers(view);
  }

  /**
   * PhoneVerificationView and AddressFormView both go to a helper named injectReviewMembers; Java
   * picks the overload from the argument's static type, so each view reaches its own injector and
   * presenter.
   */
  @Override
  public void inject(PhoneVerificationView view) {
    injectReviewMembers(view);
  }

  @Override
  public void inject(AddressFormView view) {
    injectReviewMembers(view);
  }

  @Override
  public void inject(TermsView view) {
    injectConfirmMembers(view);
  }

  /**
   * Fills the common BaseActivity fields: analytics service, customer store, the cached screen
   * presenter and app info. Each AppComponent value is null-checked first, so a null stops
   * injection with a NullPointerException before the later fields are set.
   */
  private BaseActivity injectBaseViewMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, screenProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * SignInView receives only the cached activity, the same instance the onboarding presenters get.
   */
  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, viewProvider.get());
    return instance;
  }

  /**
   * Repeats the BaseActivity field setup and then adds a newly built navigator, so changes to the
   * shared fields must be made in both this helper and injectBaseViewMembers.
   */
  private OnboardingActivity injectActivityMembers(OnboardingActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, screenProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    NavigatorInjector.setNavigator(instance, createNavigator());
    return instance;
  }

  private OnboardingView injectStepMembers(OnboardingView instance) {
    ProfileInjector.injectDependency(instance, createStepPresenter());
    return instance;
  }

  private PhoneVerificationView injectReviewMembers(PhoneVerificationView instance) {
    VerificationInjector.injectDependency(instance, createSummaryPresenter());
    return instance;
  }

  private AddressFormView injectReviewMembers(AddressFormView instance) {
    IdentityInjector.injectDependency(instance, createReviewPresenter());
    return instance;
  }

  private TermsView injectConfirmMembers(TermsView instance) {
    SecurityInjector.injectDependency(instance, createConfirmPresenter());
    return instance;
  }

  /**
   * Collects the three inputs for the component; the setters reject null with a
   * NullPointerException at once, so only a value that was never set reaches the checks in
   * build().
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private OnboardingPresenterFactory module;

    private AppComponent component;

    private Builder() {
    }

    /**
     * The checks run in order: a missing ActivityHolder is reported before a missing AppComponent,
     * with the module default applied between them.
     */
    public OnboardingComponent2 build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      // The presenter module is optional and falls back to a default instance.
      if (module == null) {
        // The default is stored in the builder, so a second build() from the same builder reuses
        // this module object.
        this.module = new OnboardingPresenterFactory();
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new OnboardingComponent(this);
    }

    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    public Builder module(OnboardingPresenterFactory module) {
      this.module = checkNotNull(module);
      return this;
    }

    public Builder component(AppComponent component) {
      this.component = checkNotNull(component);
      return this;
    }
  }

  /**
   * Each provider class below wraps one AppComponent getter; get() calls provide(), which asks
   * AppComponent again and null-checks the result, so values are never held here.
   */
  private static class VersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    VersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return provide();
    }

    public AppVersionChecker provide() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent's app info as the SessionController, the same source createNavigator and
   * getSettingsRepository use.
   */
  private static class StateProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    StateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return provide();
    }

    public SessionController provide() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the customer store typed as CustomerAclGate, matching what createNavigator passes as
   * its ACL gate.
   */
  private static class CustomerServiceProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return provide();
    }

    public CustomerAclGate provide() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the customer use case, the same CustomerManager handed to every onboarding presenter
   * in this component.
   */
  private static class CustomerRepositoryProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return provide();
    }

    public CustomerManager provide() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppComponent's notification repository as the LockScreenManager for PresenterFactory.
   */
  private static class AccountProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return provide();
    }

    public LockScreenManager provide() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backed by the same getRemoteConfigStore call as getRemoteConfig, so both see whatever
   * AppComponent returns at call time.
   */
  private static class ProfileProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return provide();
    }

    public AppPreferencesRepository provide() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
