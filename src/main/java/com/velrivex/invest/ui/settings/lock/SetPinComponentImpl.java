/*
 * Assembles the object graph for the set-PIN screen from a parent AppComponent and an
 * ActivityHolder, and exposes it through the SetPinInjector interface. Builder gathers the inputs
 * and defaults the SetPinPresenterProvider. initialize then creates per-call providers backed by
 * appComponent, plus memoized providers for the activity, router and API-key string. Injection
 * copies shared base fields into a BaseActivity, SetPinActivity or SignInView. For SetPinActivity
 * it also creates a presenter through SetPinPresenterCreator.
 */
package com.velrivex.invest.ui.settings.lock;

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

/**
 * Instances exist only via Builder.build, so every field below is assigned before any interface
 * method is reachable.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetPinComponentImpl implements SetPinInjector {
  // Parent graph, queried again on every getter call and by every non-memoized provider.
  private AppComponent appComponent;

  // Module object handed to SetPinPresenterCreator. Builder guarantees it is non-null by creating
  // one when the caller supplied none.
  private SetPinPresenterProvider setPinPresenterProvider;

  // One BaseActivity per component, because DoubleCheck keeps the first result of MainViewFactory
  // and returns it afterwards.
  private Provider<BaseActivity> activityProvider;

  // This and the following four providers keep only appComponent and re-fetch on each get; they
  // are the Provider inputs PresenterFactory needs.
  private AppPreferencesRepositoryProvider appPreferencesRepositoryProvider;

  private LockScreenManagerProvider lockScreenManagerProvider;

  private CustomerEffectsProvider customerEffectsProvider;

  private CustomerAclGateProvider customerAclGateProvider;

  private SessionControllerProvider sessionControllerProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  // Router built once on first get and then shared by every activity injected through this
  // component.
  private Provider<AppRouter> appRouterProvider;

  // Separately memoized string derived from the ActivityHolder and computed on the first getUserId
  // call.
  private Provider<String> apiKeyProvider;

  // Reached only from Builder.build once both required inputs are known to be non-null.
  private SetPinComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Passes the module, the memoized activity and a LockScreenManager fetched from appComponent to
  // the creator. Nothing is kept, so each call creates the presenter anew through the module. A
  // null at either step raises NullPointerException.
  private SetPinPresenter getSetPinPresenter() {
    return SetPinPresenterCreator.createPresenter(setPinPresenterProvider, activityProvider.get(), checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  // The activity provider and the appComponent-backed providers are created before
  // appRouterProvider on purpose. PresenterFactory.create captures those provider objects, and any
  // field not yet assigned would be captured as null.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.appPreferencesRepositoryProvider =
        new AppPreferencesRepositoryProvider(builder.appComponent);
    this.lockScreenManagerProvider = new LockScreenManagerProvider(builder.appComponent);
    this.customerEffectsProvider = new CustomerEffectsProvider(builder.appComponent);
    this.customerAclGateProvider = new CustomerAclGateProvider(builder.appComponent);
    this.sessionControllerProvider = new SessionControllerProvider(builder.appComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
    // Result of PresenterFactory is produced lazily on the first get and reused on every later
    // get.
    this.appRouterProvider =
        DoubleCheck.provider(
            PresenterFactory.create(
                activityProvider,
                appPreferencesRepositoryProvider,
                lockScreenManagerProvider,
                customerEffectsProvider,
                customerAclGateProvider,
                sessionControllerProvider,
                appVersionCheckerProvider));
    this.apiKeyProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Assigned last since only getSetPinPresenter reads it, long after initialize finishes.
    this.setPinPresenterProvider = builder.setPinPresenterProvider;
  }

  // Fills the four BaseActivity fields only. A SetPinActivity passed here keeps its presenter
  // unset; inject(SetPinActivity) is needed for that.
  @Override
  public void injectActivity(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void injectSignInView(SignInView view) {
    // Gives the view only the component's memoized activity.
    injectSignInViewMembers(view);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  // This and the getters that follow return what appComponent hands out, typed as the interface
  // declares. A null turns into NullPointerException with the given message. No result is held, so
  // repeated calls hit the parent again.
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
    // Same memoized string on every call to this component.
    return apiKeyProvider.get();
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

  // Overload for SetPinActivity that fills the base fields and then the SetPinPresenter.
  @Override
  public void inject(SetPinActivity activity) {
    injectSetPinActivity(activity);
  }

  // Fills analytics, customer, router and account in that order. Only the router comes from a
  // memoized provider; the other three are re-read from appComponent and null-checked each time.
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  // Same four base assignments as injectBaseActivity, followed by the presenter. A failure partway
  // through leaves the earlier fields set and no presenter made.
  private SetPinActivity injectSetPinActivity(SetPinActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, appRouterProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    SetPinMembersInjector.inject(instance, getSetPinPresenter());
    return instance;
  }

  // Setters fail fast on null, while the required inputs are only enforced when build runs.
  public static final class Builder {
    private ActivityHolder activityHolder;

    private SetPinPresenterProvider setPinPresenterProvider;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks go ActivityHolder first, then the default presenter provider, then AppComponent, so
     * missing both required inputs reports ActivityHolder. Building twice from one builder shares
     * the stored SetPinPresenterProvider but creates separate memoized providers.
     */
    public SetPinInjector build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (setPinPresenterProvider == null) {
        this.setPinPresenterProvider = new SetPinPresenterProvider();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SetPinComponentImpl(this);
    }

    public Builder setActivityHolder(ActivityHolder activityHolder) {
      this.activityHolder = checkNotNull(activityHolder);
      return this;
    }

    public Builder setSetPinPresenterProvider(SetPinPresenterProvider setPinPresenterProvider) {
      this.setPinPresenterProvider = checkNotNull(setPinPresenterProvider);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  // Each of these provider classes calls one appComponent getter per get and keeps no result. A
  // null from the parent is therefore reported when the holder asks, not when the component is
  // built.
  private static class LockScreenManagerProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    LockScreenManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerEffectsProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerEffectsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerAclGateProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerAclGateProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      // Customer ACL gate is read from getCustomerStore, which also supplies the injected customer
      // field.
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionControllerProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SessionControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      // Reads getAppInfo, the same source as the injected account field and getSettingsRepository.
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPreferencesRepositoryProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    AppPreferencesRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
