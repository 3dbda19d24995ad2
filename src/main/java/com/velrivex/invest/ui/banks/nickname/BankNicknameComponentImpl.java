/*
 * Wires the dependencies for the bank-nickname screen. Builder gathers an activity holder, an
 * UpdateBankNicknameModule and the app component, and build() runs initialize, which sets up every
 * provider once. The activity, the AppRouter and the String behind getUserId are cached per
 * component through DoubleCheck. The other getters and the six delegate providers ask the app
 * component again on each call and throw if it returns null. The inject methods fill fields of a
 * BaseActivity, a SignInView or an UpdateBankNicknameActivity, and the last of these also receives
 * a presenter that the module creates through NicknameFactory.
 */
package com.velrivex.invest.ui.banks.nickname;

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

/**
 * Each instance is tied to one activity holder and one app component, fixed at build time; there
 * are no setters to rebind them.
 */
public final class BankNicknameComponentImpl implements UpdateBankNicknameComponent {
  /**
   * Cached, so getActivity, SignInView injection, router construction and presenter creation all
   * share one BaseActivity per component, made on the first get().
   */
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  /**
   * This and the next five delegate providers keep only the app component and query it on every
   * get(); they are Provider objects because PresenterFactory.create takes providers, so nothing
   * is fetched before the router is built.
   */
  private PaymentAccountProvider paymentAccountProvider;

  private NicknameFactoryProvider nicknameFactoryProvider;

  private UserProvider userProvider;

  private CustomerProvider customerProvider;

  private SessionProvider sessionProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  /**
   * Cached AppRouter; the first get() builds it from the activity provider and the six delegates,
   * and every later injection reuses that instance.
   */
  private javax.inject.Provider<AppRouter> viewModelProvider;

  /**
   * Cached String from ApiKeyFactory for the activity holder; getUserId returns it.
   */
  private javax.inject.Provider<String> nicknameProvider;

  private AppComponent appComponent;

  /**
   * Read only by createNicknameFactory, at each injection of an UpdateBankNicknameActivity.
   */
  private UpdateBankNicknameModule nicknameModule;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected any missing
   * input.
   */
  private BankNicknameComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts with all three inputs unset; build() fails until each setter has been called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: baseActivityProvider and the six delegates must be set before
   * viewModelProvider, because PresenterFactory.create receives their current references, and a
   * field still null at that point would be captured as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck defers the factory call to the first get() and returns the same object
    // afterwards.
    this.baseActivityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.paymentAccountProvider = new PaymentAccountProvider(builder.appComponent);
    this.nicknameFactoryProvider = new NicknameFactoryProvider(builder.appComponent);
    this.userProvider = new UserProvider(builder.appComponent);
    this.customerProvider = new CustomerProvider(builder.appComponent);
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
    this.viewModelProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(baseActivityProvider, paymentAccountProvider, nicknameFactoryProvider, userProvider, customerProvider, sessionProvider, appVersionCheckerProvider));
    // Built from the same activity holder as the activity provider and likewise cached after its
    // first get().
    this.nicknameProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    this.nicknameModule = builder.nicknameModule;
  }

  /**
   * Fills the shared base fields of any BaseActivity; the first call in a component also builds
   * the cached router.
   */
  @Override
  public void injectActivity(BaseActivity baseActivity) {
    injectBaseActivityMembers(baseActivity);
  }

  /**
   * Gives the view the component's cached BaseActivity.
   */
  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignInViewMembers(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return baseActivityProvider.get();
  }

  /**
   * Forwards appComponent.getBankRepository(); a null there becomes a NullPointerException
   * carrying the component-method message, and each forwarding getter below follows the same rule
   * without caching.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same source that createNicknameFactory passes to the module as the bank repository.
   */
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

  /**
   * No null check here: the value comes from the cached provider, so every call in this component
   * returns what the first call produced.
   */
  @Override
  public String getUserId() {
    return nicknameProvider.get();
  }

  /**
   * Same getAppInfo() source that SessionProvider feeds to the router and that setAccount injects.
   */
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

  /**
   * Entry point for the nickname screen; unlike injectActivity it also assigns the module-built
   * presenter.
   */
  @Override
  public void inject(UpdateBankNicknameActivity activity) {
    injectUpdateBankNicknameMembers(activity);
  }

  /**
   * Each null check runs just before its setter, so a null from the app component stops injection
   * partway with the earlier fields already set.
   */
  private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    // Every activity injected by this component receives the same AppRouter instance.
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInViewMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, baseActivityProvider.get());
    return instance;
  }

  /**
   * Passes the module, the cached activity and a null-checked bank repository straight to
   * NicknameFactory's static method; no result is cached, so each inject call asks the module
   * again.
   */
  private UpdateBankNicknamePresenter createNicknameFactory() {
    return NicknameFactory.provideNicknameFromModule(nicknameModule, baseActivityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Repeats the four base-field steps of injectBaseActivityMembers for this subtype, then adds the
   * screen presenter.
   */
  private UpdateBankNicknameActivity injectUpdateBankNicknameMembers(UpdateBankNicknameActivity instance) {
    ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Runs last, so if the repository or presenter turns out null and an exception is thrown, the
    // four base fields are already set.
    NicknameActivityInjector.injectNickname(instance, createNicknameFactory());
    return instance;
  }

  /**
   * Supplies the AppPreferencesRepository input of PresenterFactory from getRemoteConfigStore(),
   * queried afresh on each get(); getRemoteConfig reads the same source.
   */
  private static class PaymentAccountProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    PaymentAccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the LockScreenManager input of PresenterFactory from getNotificationRepository().
   */
  private static class NicknameFactoryProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent appComponent;

    NicknameFactoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CustomerManager input of PresenterFactory; getSessionStore reads the same source.
   */
  private static class UserProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CustomerAclGate input from getCustomerStore(), the same value setCustomer
   * injects.
   */
  private static class CustomerProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the SessionController input from getAppInfo(), shared with getSettingsRepository and
   * setAccount.
   */
  private static class SessionProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AppVersionChecker input from getFeatureFlags(); this provider is the only reader
   * of that source here.
   */
  private static class AppVersionCheckerProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds the three required inputs; each starts null, and a repeated setter call replaces the
   * earlier value.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private UpdateBankNicknameModule nicknameModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the inputs in a fixed order and throws IllegalStateException for the first missing
     * one, named by its class; with only appComponent set, for example, the message names
     * ActivityHolder.
     */
    public UpdateBankNicknameComponent build() {
      if (activityHolder == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (nicknameModule == null) {
        throw new IllegalStateException(UpdateBankNicknameModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // The component copies the builder's references in initialize, so setter calls made after
      // build() do not affect it.
      return new BankNicknameComponentImpl(this);
    }

    /**
     * Rejects null immediately with NullPointerException, so build() reports only inputs that were
     * never set.
     */
    public Builder activityHolder(ActivityHolder activityHolder) {
      this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
      return this;
    }

    /**
     * Not used until an UpdateBankNicknameActivity is injected, but build() still requires it.
     */
    public Builder nicknameModule(UpdateBankNicknameModule nicknameModule) {
      this.nicknameModule = dagger.internal.Preconditions.checkNotNull(nicknameModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
