/*
 * Builds the object graph for the profile-edit screen. A Builder collects an ActivityHolder, an
 * AppComponent and an optional EditProfileModule, and initialize turns them into providers. Most
 * getters forward to the AppComponent through checkNotNull, which throws NullPointerException with
 * the given message instead of returning null. The BaseActivity, the AppRouter and the String
 * token come from DoubleCheck-wrapped providers, so one component instance always hands out the
 * same object for each. The five nested providers ask the AppComponent again on every get(), and
 * inject fills an EditProfileActivity's base fields before giving it a freshly built
 * ProfileEditViewModel.
 */
package com.velrivex.invest.ui.profile.edit;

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

public final class EditProfileComponentImpl implements EditProfileComponent {
  /**
   * Source of almost every dependency. It is set from the Builder's userComponent and queried on
   * each call, with nothing cached in this class.
   */
  private AppComponent component;

  /**
   * Supplies the ProfileEditViewModel in buildPresenter. The Builder substitutes a new
   * EditProfileModule when none was set.
   */
  private EditProfileModule module;

  /**
   * Memoized by DoubleCheck, so getActivity, injectSignIn, buildPresenter and the AppRouter
   * factory all share one BaseActivity per component.
   */
  private Provider<BaseActivity> activityProvider;

  private RepositoryProvider repositoryProvider;

  private CustomerModelProvider customerModelProvider;

  private UserProvider customerProvider;

  private CustomerProvider customerDataProvider;

  private ProfileDomainProvider profileDomainProvider;

  private AppVersionCheckerProvider appVersionCheckerProvider;

  /**
   * Memoized AppRouter that every injected activity receives through
   * ViewFieldInjector.setPresenter. It is created at the first get() from the seven providers
   * wired in initialize.
   */
  private Provider<AppRouter> viewModelProvider;

  /**
   * Memoized string from ApiKeyFactory, returned by getUserId.
   */
  private Provider<String> tokenProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the required
   * inputs.
   */
  private EditProfileComponentImpl(Builder builder) {
    
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new ProfileEditViewModel on each call, unlike the memoized providers. The module
   * receives the shared BaseActivity and the AppComponent's getCustomerUseCase() result, which is
   * null-checked first, and providePresenter also rejects a null presenter.
   */
  private ProfileEditViewModel buildPresenter() {
    return ProfilePresenterFactory.providePresenter(module, activityProvider.get(), checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order matters here. activityProvider and the five nested providers must exist before
   * PresenterFactory.create captures them for viewModelProvider. module is read only later by
   * buildPresenter, so assigning it last is fine. The nested providers get builder.userComponent,
   * the same object stored in component.
   */
  private void initialize(final Builder builder) {
    this.component = builder.userComponent;
    // Wrapping in DoubleCheck means the MainViewFactory result is obtained at most once, on the
    // first get(), not here.
    this.activityProvider = DoubleCheck.provider(MainViewFactory.create(builder.appComponent));
    this.repositoryProvider = new RepositoryProvider(builder.userComponent);
    this.customerModelProvider = new CustomerModelProvider(builder.userComponent);
    this.customerProvider = new UserProvider(builder.userComponent);
    this.customerDataProvider = new CustomerProvider(builder.userComponent);
    this.profileDomainProvider = new ProfileDomainProvider(builder.userComponent);
    this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.userComponent);
    this.viewModelProvider = DoubleCheck.provider(PresenterFactory.create(activityProvider, repositoryProvider, customerModelProvider, customerProvider, customerDataProvider, profileDomainProvider, appVersionCheckerProvider));
    this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appComponent));
    this.module = builder.module;
  }

  @Override
  public void injectActivity(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void injectSignInView(SignInView signInView) {
    injectSignIn(signInView);
  }

  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Forwards to getBankRepository() on the AppComponent. Like every forwarding getter here, it
   * throws NullPointerException rather than return null.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return checkNotNull(component.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return checkNotNull(component.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return checkNotNull(component.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return checkNotNull(component.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return checkNotNull(component.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return checkNotNull(component.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the memoized ApiKeyFactory string, so repeated calls give the same value.
   */
  @Override
  public String getUserId() {
    return tokenProvider.get();
  }

  /**
   * Uses the same getAppInfo() source as ProfileDomainProvider and the setAccount step of
   * injection.
   */
  @Override
  public SessionController getSettingsRepository() {
    return checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return checkNotNull(component.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Uses the same getCustomerUseCase() source as UserProvider and buildPresenter.
   */
  @Override
  public CustomerManager getSessionStore() {
    return checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return checkNotNull(component.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return checkNotNull(component.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return checkNotNull(component.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return checkNotNull(component.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(EditProfileActivity editProfileActivity) {
    injectProfileActivity(editProfileActivity);
  }

  /**
   * Each call re-reads the AppComponent for analytics, customer store and app info. The AppRouter
   * comes from the memoized viewModelProvider, so two activities injected by one component share
   * one AppRouter.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectSignIn(SignInView instance) {
    // Gives the SignInView the same memoized BaseActivity that getActivity returns.
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the four base-field steps of injectBaseActivity, then sets editProfilePresenter.
   * Because the presenter is built last, a null from any earlier AppComponent getter throws before
   * buildPresenter runs.
   */
  private EditProfileActivity injectProfileActivity(EditProfileActivity instance) {
    ViewFieldInjector.setAnalytics(instance, checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setCustomer(instance, checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
    ViewFieldInjector.setPresenter(instance, viewModelProvider.get());
    ViewFieldInjector.setAccount(instance, checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    // buildPresenter makes a new ProfileEditViewModel each time, so injecting the same activity
    // twice replaces its presenter.
    EditProfileInjector.injectPresenter(instance, buildPresenter());
    return instance;
  }

  /**
   * Each nested provider holds the AppComponent and forwards every get() to one getter without
   * caching. This one supplies AppVersionChecker from getFeatureFlags().
   */
  private static class AppVersionCheckerProvider implements Provider<AppVersionChecker> {
    private final AppComponent component;

    AppVersionCheckerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppVersionChecker get() {
      return provide();
    }

    public AppVersionChecker provide() {
      return checkNotNull(component.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies SessionController from getAppInfo() on every get().
   */
  private static class ProfileDomainProvider implements Provider<SessionController> {
    private final AppComponent component;

    ProfileDomainProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionController get() {
      return provide();
    }

    public SessionController provide() {
      return checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies CustomerAclGate from getCustomerStore() on every get().
   */
  private static class CustomerProvider implements Provider<CustomerAclGate> {
    private final AppComponent component;

    CustomerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CustomerAclGate get() {
      return provide();
    }

    public CustomerAclGate provide() {
      return checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies CustomerManager from getCustomerUseCase() on every get().
   */
  private static class UserProvider implements Provider<CustomerManager> {
    private final AppComponent component;

    UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CustomerManager get() {
      return provide();
    }

    public CustomerManager provide() {
      return checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies LockScreenManager from getNotificationRepository() on every get().
   */
  private static class CustomerModelProvider implements Provider<LockScreenManager> {
    private final AppComponent component;

    CustomerModelProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LockScreenManager get() {
      return provide();
    }

    public LockScreenManager provide() {
      return checkNotNull(component.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppPreferencesRepository from getRemoteConfigStore(), the same source getRemoteConfig
   * uses.
   */
  private static class RepositoryProvider implements Provider<AppPreferencesRepository> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppPreferencesRepository get() {
      return provide();
    }

    public AppPreferencesRepository provide() {
      return checkNotNull(component.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the three inputs. The setters reject null immediately, so an input can be missing
   * only if its setter was never called.
   */
  public static final class Builder {
    private ActivityHolder appComponent;

    private EditProfileModule module;

    private AppComponent userComponent;

    private Builder() {
    }

    /**
     * appComponent and userComponent are required and raise IllegalStateException naming the
     * missing type, while a missing module falls back to a new EditProfileModule. Calling build
     * twice gives two components that share the same inputs but have separate memoized providers.
     */
    public EditProfileComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        this.module = new EditProfileModule();
      }
      if (userComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new EditProfileComponentImpl(this);
    }

    /**
     * Takes the ActivityHolder that initialize passes to MainViewFactory.create and
     * ApiKeyFactory.create.
     */
    public Builder setAppComponent(ActivityHolder appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(EditProfileModule module) {
      this.module = checkNotNull(module);
      return this;
    }

    /**
     * Takes the AppComponent behind every forwarding getter and nested provider.
     */
    public Builder setUserComponent(AppComponent userComponent) {
      this.userComponent = checkNotNull(userComponent);
      return this;
    }
  }
}
