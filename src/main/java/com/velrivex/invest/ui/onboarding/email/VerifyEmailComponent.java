/*
 * Assembles the dependencies for the email-verification screen. It takes a parent AppComponent and
 * an ActivityHolder through Builder, wires providers in initialize, and then fills fields on
 * activities and sign-in views when one of the inject methods is called. The activity, the
 * AppRouter and the user-id string are each created once per component through DoubleCheck and
 * shared by all later injections. Every other dependency is fetched from AppComponent on each use
 * and null-checked. The shared objects and many AppComponent objects are also exposed through the
 * VerifyEmailComponent2 accessors.
 */
package com.velrivex.invest.ui.onboarding.email;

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
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VerifyEmailComponent implements VerifyEmailComponent2 {

  /**
   * Parent graph. Every null-checked getter call below goes through it, and initialize also hands
   * it to each nested provider.
   */
  private AppComponent appComponent;

  /**
   * Creates the VerifyEmailPresenter. Builder supplies a default VerifyEmailPresenterFactory when
   * none was set, so it is not null after build.
   */
  private VerifyEmailPresenterFactory module;

  /**
   * Scoped through DoubleCheck, so getActivity, SignInView injection and createPresenter all
   * receive the same BaseActivity instance.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * Scoped AppRouter built by PresenterFactory; it yields the router that
   * ViewFieldInjector.setPresenter stores and that createPresenter passes on.
   */
  private Provider<AppRouter> providePresenterProvider;

  /**
   * Scoped String from ApiKeyFactory, returned by getUserId; it is computed on the first request
   * and reused after that.
   */
  private Provider<String> provideApiKeyProvider;
  /**
   * Providers that feed PresenterFactory, without scoping; each get() asks AppComponent again and
   * throws NullPointerException if it returns null.
   */
  private AppPreferencesProvider appPreferencesProvider;  private AccountProvider accountProvider;  private CustomerProvider customerProvider;  private CustomerAclGateProvider customerAclGateProvider;  private BalanceProvider balanceProvider;  private AppVersionCheckerProvider appVersionCheckerProvider;
  private VerifyEmailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new VerifyEmailPresenter on each call from the module, the shared activity, the
   * customer use case and the shared AppRouter. Every injected VerifyEmailActivity therefore gets
   * its own presenter, but all of them share one router.
   */
  private VerifyEmailPresenter createPresenter() {
    return EmailPresenterFactory.providePresenter(
        module,
        activityProvider.get(),
        
        Preconditions.checkNotNull(
            appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"),
        
        providePresenterProvider.get());
  }

  /**
   * Order matters. activityProvider and the six nested providers must be assigned before
   * PresenterFactory.create is called, because their current field values are passed to it;
   * assigning them later would pass null.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityProvider =
        DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
    this.appPreferencesProvider =new AppPreferencesProvider(builder.appComponent);this.accountProvider =new AccountProvider(builder.appComponent);this.customerProvider =new CustomerProvider(builder.appComponent);this.customerAclGateProvider =new CustomerAclGateProvider(builder.appComponent);this.balanceProvider =new BalanceProvider(builder.appComponent);this.appVersionCheckerProvider =new AppVersionCheckerProvider(builder.appComponent);
    this.providePresenterProvider =
        DoubleCheck.provider(PresenterFactory.create(activityProvider, appPreferencesProvider, accountProvider, customerProvider, customerAclGateProvider, balanceProvider, appVersionCheckerProvider));
    this.provideApiKeyProvider =
        DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
    // Stored last because it is only read later, in createPresenter.
    this.module = builder.module;
  }

  /**
   * The static type BaseActivity selects the BaseActivity overload of injectMembers. Even a
   * VerifyEmailActivity passed here gets only the four shared fields and not its
   * VerifyEmailPresenter; inject is the method that sets that.
   */
  @Override
  public void injectActivity(BaseActivity activity) {
    injectMembers(activity);
  }

  /**
   * Only sets the shared activity on the view; nothing else from the graph is given to SignInView.
   */
  @Override
  public void injectSignInView(SignInView signInView) {
    injectMembers(signInView);
  }

  /**
   * Returns the scoped activity, which MainViewFactory creates on the first call.
   */
  @Override
  public BaseActivity getActivity() {
    return activityProvider.get();
  }

  /**
   * Each accessor from here on forwards to an AppComponent getter with a different name; for
   * example, getAnalyticsTracker returns getBankRepository(). Keep each pairing as written when
   * renaming either side. A null from the parent throws NullPointerException here.
   */
  @Override
  public BalanceStreams getAnalyticsTracker() {
    return Preconditions.checkNotNull(
        appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return Preconditions.checkNotNull(
        appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Unlike the neighbouring accessors, this one is served from the component's own scoped
   * provider, not from AppComponent.
   */
  @Override
  public String getUserId() {
    return provideApiKeyProvider.get();
  }

  /**
   * The same getAppInfo getter also feeds setAccount during injection and BalanceProvider.
   */
  @Override
  public SessionController getSettingsRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Uses the same AppComponent getter as createPresenter and CustomerProvider.
   */
  @Override
  public CustomerManager getSessionStore() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return Preconditions.checkNotNull(
        appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return Preconditions.checkNotNull(
        appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The VerifyEmailActivity overload runs, which adds the VerifyEmailPresenter after the base
   * fields.
   */
  @Override
  public void inject(VerifyEmailActivity verifyEmailActivity) {
    injectMembers(verifyEmailActivity);
  }

  /**
   * Sets four fields through ViewFieldInjector. Analytics, customer and account come from
   * AppComponent on each call, while the presenter is the scoped AppRouter, so every injected
   * activity shares it.
   */
  private BaseActivity injectMembers(BaseActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, providePresenterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInView injectMembers(SignInView instance) {
    SignInViewInjector.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Repeats the BaseActivity steps for the inherited fields, then injects a fresh
   * VerifyEmailPresenter last; that presenter is built from the same scoped activity and router.
   */
  private VerifyEmailActivity injectMembers(VerifyEmailActivity instance) {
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
    ViewFieldInjector.setPresenter(instance, providePresenterProvider.get());
    ViewFieldInjector.setAccount(
        instance,
        Preconditions.checkNotNull(
            appComponent.getAppInfo(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailActivityInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  /**
   * Collects the inputs for build(). The setters reject null at once through checkNotNull, so a
   * value can only be missing if its setter is never called.
   */
  public static final class Builder {
    private ActivityHolder activityHolder;

    private VerifyEmailPresenterFactory module;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * ActivityHolder is checked before AppComponent, so when both are missing the exception names
     * ActivityHolder. A missing module is replaced with a new VerifyEmailPresenterFactory instead
     * of failing.
     */
    public VerifyEmailComponent2 build() {
        if (activityHolder == null) {
          throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
        }if (module == null) {
          module = new VerifyEmailPresenterFactory();
        }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VerifyEmailComponent(this);
    }

    public Builder setActivityHolder(ActivityHolder activityHolder) {
      this.activityHolder = Preconditions.checkNotNull(activityHolder);
      return this;
    }
    public Builder setModule(VerifyEmailPresenterFactory module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
  /**
   * The six nested providers share one pattern. Each holds the parent AppComponent, and get()
   * delegates to provide(), which calls one AppComponent getter every time and null-checks the
   * result; none of them caches.
   */
  private static class AppPreferencesProvider implements Provider {
  private final AppComponent appComponent;

    AppPreferencesProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    public AppPreferencesRepository provide() {
    return Preconditions.checkNotNull(
        appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}private static class AccountProvider implements Provider {
  private final AppComponent appComponent;

    AccountProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    /**
     * Typed as LockScreenManager and read from getNotificationRepository; PresenterFactory
     * receives it as its third argument.
     */
    public LockScreenManager provide() {
    return Preconditions.checkNotNull(
        appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}private static class CustomerProvider implements Provider {
  private final AppComponent appComponent;

    CustomerProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    public CustomerManager provide() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}private static class CustomerAclGateProvider implements Provider {
  private final AppComponent appComponent;

    CustomerAclGateProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    /**
     * Reads getCustomerStore, the same getter that supplies setCustomer during injection.
     */
    public CustomerAclGate provide() {
    return Preconditions.checkNotNull(
        appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}private static class BalanceProvider implements Provider {
  private final AppComponent appComponent;

    BalanceProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    /**
     * Reads getAppInfo, the same getter used by getSettingsRepository and setAccount.
     */
    public SessionController provide() {
    return Preconditions.checkNotNull(
        appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}private static class AppVersionCheckerProvider implements Provider {
  private final AppComponent appComponent;

    AppVersionCheckerProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
    }
    /**
     * The last PresenterFactory input, read from getFeatureFlags.
     */
    public AppVersionChecker provide() {
    return Preconditions.checkNotNull(
        appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
     }

  @Override
  public Object get() {
    return provide();
  }
}}
