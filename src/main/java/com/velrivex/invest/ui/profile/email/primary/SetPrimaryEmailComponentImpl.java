/*
 * Wires up the objects for the set-primary-email screen. A builder collects an ActivityHolder, a
 * SetPrimaryEmailPresenterFactory module and the AppComponent, and the private constructor turns
 * them into providers in initialize. Most accessors forward straight to the AppComponent and throw
 * NullPointerException if it returns null. The activity, the AppRouter and the user id string
 * instead come from DoubleCheck providers that build their value once and then reuse it. bind
 * gives a SetPrimaryEmailActivity the same base fields that injectActivity gives any BaseActivity,
 * then adds a newly built presenter.
 */
package com.velrivex.invest.ui.profile.email.primary;

import static dagger.internal.Preconditions.checkNotNull;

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
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.balances.LockScreenManager;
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

public final class SetPrimaryEmailComponentImpl implements SetPrimaryEmailView {
  /**
   * Source of every shared dependency. initialize assigns it first because the accessors and
   * inject methods read it directly rather than through a provider.
   */
  private AppComponent appComponent;

  /**
   * Module passed on to SetPrimaryEmailPresenterFactory2.providePresenter. It is read only when a
   * presenter is built.
   */
  private SetPrimaryEmailPresenterFactory module;

  /**
   * This and the five other nested-class providers hold no cached value: each get asks the
   * AppComponent again, so they return whatever it returns at that moment. They are only handed to
   * PresenterFactory.create in initialize.
   */
  private EmailProvider emailProvider;

  private SettingsProvider settingsProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  private AccountProvider accountProvider;

  private CustomerProvider customerProvider;

  private CustomerSessionProvider customerSessionProvider;

  /**
   * Memoized by DoubleCheck, so every BaseActivity injected through this component receives the
   * same AppRouter instance, built on first use from the activity and the six adapters.
   */
  private Provider<AppRouter> viewProvider;

  /**
   * Cached activity from MainViewFactory over the ActivityHolder. getActivity, the sign-in view
   * and the presenter all share this one object.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * Cached string from ApiKeyFactory, returned by getUserId and computed only on the first call.
   */
  private Provider<String> tokenProvider;

  /**
   * Private, so instances come only from SetPrimaryEmailComponentBuilder.build, which has already
   * checked that all three inputs are set.
   */
  private SetPrimaryEmailComponentImpl(SetPrimaryEmailComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Starts an empty builder; nothing is validated until build is called.
   */
  public static SetPrimaryEmailComponentBuilder builder() {
    return new SetPrimaryEmailComponentBuilder();
  }

  /**
   * Gives any BaseActivity the four base fields but no screen-specific presenter.
   */
  @Override
public void injectActivity(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Points the sign-in view at the cached activity, so it sees the same BaseActivity as the rest
   * of this component.
   */
  @Override
public void injectSignInView(SignInView view) {
    injectSignInView4(view);
  }

  /**
   * The first call runs MainViewFactory through the ActivityHolder; later calls return the cached
   * instance.
   */
  @Override
public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * This accessor and the ones after it call the AppComponent every time, without caching. A null
   * result throws NullPointerException with the quoted message instead of reaching the caller.
   * Each returns whatever the named AppComponent getter supplies, here getBankRepository typed as
   * BalanceStreams.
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
   * Served from the cached token provider rather than the AppComponent, and this class applies no
   * null check to it.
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

  /**
   * The same remote store that providePresenter hands to the presenter, fetched afresh on each
   * call.
   */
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
   * Builds a new presenter on every call by invoking the static
   * SetPrimaryEmailPresenterFactory2.providePresenter directly, with the cached activity and a
   * freshly fetched remote store. A null from getRemoteStore throws before the module is asked,
   * and a null presenter throws afterwards.
   */
  private SetPrimaryEmailPresenter providePresenter() {
    return SetPrimaryEmailPresenterFactory2.providePresenter(module, activityProvider.get(), checkNotNull(appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Wraps AppComponent.getAppInfo as a Provider so PresenterFactory can take it; get re-reads the
   * component on every call.
   */
  private static class SettingsProvider implements Provider<SessionController> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionController get() {
      return provideSessionController();
    }

    public SessionController provideSessionController() {
      return checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider view of getFeatureFlags, null-checked on every get.
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppVersionChecker get() {
      return provideAppVersionChecker();
    }

    public AppVersionChecker provideAppVersionChecker() {
      return checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider view of getNotificationRepository typed as LockScreenManager, passed to
   * PresenterFactory as its third argument.
   */
  private static class AccountProvider implements Provider<LockScreenManager> {
    private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LockScreenManager get() {
      return provideLockScreenManager();
    }

    public LockScreenManager provideLockScreenManager() {
      return checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider view of getRemoteConfigStore, the same source getRemoteConfig uses.
   */
  private static class EmailProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent appComponent;

    EmailProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferencesRepository get() {
      return provideAppPreferencesRepository();
    }

    public AppPreferencesRepository provideAppPreferencesRepository() {
      return checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider view of getCustomerUseCase, the source getSessionStore also uses.
   */
  private static class CustomerSessionProvider implements Provider<CustomerManager> {
    private final AppComponent appComponent;

    CustomerSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerManager get() {
      return provideCustomerEffects();
    }

    public CustomerManager provideCustomerEffects() {
      return checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider view of getCustomerStore, which the inject methods also set directly as the customer
   * field.
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CustomerAclGate get() {
      return provideCustomerAclGate();
    }

    public CustomerAclGate provideCustomerAclGate() {
      return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Runs once, from the constructor. The AppComponent (coreComponent) feeds the six adapters,
   * while the ActivityHolder (builder.appComponent) feeds only the activity and token providers.
   */
  private void initialize(final SetPrimaryEmailComponentBuilder builder) {
    this.appComponent = builder.coreComponent;
    // Wrapped in DoubleCheck so MainViewFactory runs once and every later get shares its result.
    // It must exist before viewProvider is built, since PresenterFactory.create receives it.
    this.activityProvider = DoubleCheck.provider(MainViewFactory.create(builder.appComponent));
    this.emailProvider = new EmailProvider(builder.coreComponent);
    this.accountProvider = new AccountProvider(builder.coreComponent);
    this.customerSessionProvider = new CustomerSessionProvider(builder.coreComponent);
    this.customerProvider = new CustomerProvider(builder.coreComponent);
    this.settingsProvider = new SettingsProvider(builder.coreComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.coreComponent);
    // Arguments are positional and must match PresenterFactory.create: activity, preferences, lock
    // screen, customer manager, ACL gate, session controller, then version checker.
    this.viewProvider = DoubleCheck.provider(PresenterFactory.create(activityProvider, emailProvider, accountProvider, customerSessionProvider, customerProvider, settingsProvider, appVersionCheckerProvider));
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appComponent));
    this.module = builder.module;
  }

  /**
   * Sets analytics, customer, AppRouter and account in that order. Calling it twice on one
   * activity sets the same cached AppRouter again but re-fetches the three AppComponent values.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignInView4(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four base steps of injectBaseActivity, then adds the presenter. Each call builds a
   * new SetPrimaryEmailPresenter, so two bound activities get separate presenters but share the
   * AppRouter and the activity.
   */
  private SetPrimaryEmailActivity injectSetPrimaryEmailActivity(SetPrimaryEmailActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // Assigned last. If providePresenter throws, the four base fields stay set on the activity.
    SetPrimaryEmailMembersInjector.injectPresenter(instance, providePresenter());
    return instance;
  }

  /**
   * Entry point for the screen; delegates to injectSetPrimaryEmailActivity and drops its return
   * value.
   */
  @Override
  public void bind(SetPrimaryEmailActivity activity) {
    injectSetPrimaryEmailActivity(activity);
  }

  /**
   * Collects the three required inputs. Setters may be called in any order; each rejects null at
   * once with NullPointerException and replaces any earlier value.
   */
  public static final class SetPrimaryEmailComponentBuilder {
    private SetPrimaryEmailPresenterFactory module;

    /**
     * Holds the ActivityHolder, used only for the activity and token providers.
     */
    private ActivityHolder appComponent;

    /**
     * The AppComponent that every accessor and adapter reads from.
     */
    private AppComponent coreComponent;

    private SetPrimaryEmailComponentBuilder() {
    }

    /**
     * Checks ActivityHolder, module and AppComponent in that order, so when several are missing
     * only the first is reported. The message is the missing type's canonical name followed by
     * must be set.
     */
    public SetPrimaryEmailView build() {
      if (appComponent == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(SetPrimaryEmailPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SetPrimaryEmailComponentImpl(this);
    }

    public SetPrimaryEmailComponentBuilder setAppComponent(ActivityHolder appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    /**
     * Stores the module later given to SetPrimaryEmailPresenterFactory2.providePresenter, and
     * returns the builder for chaining.
     */
    public SetPrimaryEmailComponentBuilder setModule(
        SetPrimaryEmailPresenterFactory module) {
      this.module = checkNotNull(module);
      return this;
    }

    public SetPrimaryEmailComponentBuilder setCoreComponent(
        AppComponent coreComponent) {
      this.coreComponent = checkNotNull(coreComponent);
      return this;
    }
  }
}
