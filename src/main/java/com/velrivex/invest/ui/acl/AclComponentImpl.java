/*
 * Wires the ACL screen's object graph on top of an AppComponent. The builder demands an
 * ActivityHolder, an AclPresenterFactory and the AppComponent, then initialize creates the
 * providers once: the activity, the AppRouter and the user id are each wrapped in DoubleCheck so
 * one component hands out a single instance of each, while the small nested providers query the
 * AppComponent again on every call. The inject methods fill BaseActivity, AclActivity and
 * SignInView fields, and the other getters pass AppComponent values through a null check that
 * throws NullPointerException.
 */
package com.velrivex.invest.ui.acl;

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

public final class AclComponentImpl implements AclActivityComponent {
    /**
     * Source of every shared dependency; set in initialize and read by the getters and inject
     * methods afterwards.
     */
    private AppComponent appComponent;

    /**
     * Module whose createPresenter builds the AclActivityPresenter for each inject(AclActivity).
     */
    private AclPresenterFactory aclModule;

    /**
     * Cached after the first get() by DoubleCheck; getUserId returns its value.
     */
    private Provider<String> nameProvider;

    /**
     * The single BaseActivity of this component, shared by getActivity, the AppRouter and
     * SignInView injection.
     */
    private Provider<BaseActivity> contextProvider;

    /**
     * This and the next five providers hold no cache, so each get() asks appComponent again; each
     * returns the type of its Provider interface, here an AppPreferencesRepository from
     * getRemoteConfigStore.
     */
    private TransactionRepositoryProvider transactionRepositoryProvider;

    private RepositoryProvider repositoryProvider;

    private CustomerRepositoryProvider customerRepositoryProvider;

    private CustomerProvider customerProvider;

    private AccountProvider accountProvider;

    private ProfileProvider profileProvider;

    /**
     * One AppRouter per component: DoubleCheck keeps the first router PresenterFactory builds, so
     * both activity injections share it.
     */
    private Provider<AppRouter> presenterProvider;

    /**
     * Private; instances come only from AclComponentBuilder.build, which has already checked that
     * all three inputs are non-null.
     */
    private AclComponentImpl(AclComponentBuilder builder) {
        initialize(builder);
    }

    public static AclComponentBuilder builder() {
        return new AclComponentBuilder();
    }

    /**
     * Builds a fresh presenter on every call from the shared activity, the customer store and the
     * app info, going through AclModelFactory.createModel directly instead of a factory instance;
     * either store being null throws NullPointerException before the module is called.
     */
    private AclActivityPresenter createAclModel() {
        return AclModelFactory.createModel(aclModule, contextProvider.get(), Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Order matters: contextProvider and the six plain providers must be assigned before
     * PresenterFactory.create receives them, or it would store nulls and fail on its first get().
     * Nothing is resolved here; DoubleCheck defers each first call until a getter or inject method
     * runs.
     */
    private void initialize(AclComponentBuilder builder) {
        this.appComponent = builder.appComponent;
        // DoubleCheck wraps the module's provider so it is asked once and later calls return that
        // same BaseActivity.
        this.contextProvider = DoubleCheck.provider(MainViewFactory.create(builder.appModule));
        this.transactionRepositoryProvider = new TransactionRepositoryProvider(builder.appComponent);
        this.repositoryProvider = new RepositoryProvider(builder.appComponent);
        this.customerRepositoryProvider = new CustomerRepositoryProvider(builder.appComponent);
        this.customerProvider = new CustomerProvider(builder.appComponent);
        this.accountProvider = new AccountProvider(builder.appComponent);
        this.profileProvider = new ProfileProvider(builder.appComponent);
        // The arguments follow the PresenterFactory constructor by type: activity,
        // AppPreferencesRepository, LockScreenManager, CustomerManager, CustomerAclGate,
        // SessionController, AppVersionChecker.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(contextProvider, transactionRepositoryProvider, repositoryProvider, customerRepositoryProvider, customerProvider, accountProvider, profileProvider));
        this.nameProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.appModule));
        this.aclModule = builder.aclModule;
    }

    @Override
    public void injectActivity(BaseActivity activity) {
        injectViewMembers(activity);
    }

    @Override
    public void injectSignInView(SignInView signInView) {
        injectSignInMembers(signInView);
    }

    @Override
    public BaseActivity getActivity() {
        return contextProvider.get();
    }

    /**
     * This and the following AppComponent-backed getters forward one value each, paired by return
     * type; this one returns the BalanceStreams from getBankRepository. A null value throws
     * NullPointerException carrying the message shown.
     */
    @Override
    public BalanceStreams getAnalyticsTracker() {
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
        return Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Returns the value cached by nameProvider, so every call on one component yields the same
     * string.
     */
    @Override
    public String getUserId() {
        return nameProvider.get();
    }

    @Override
    public SessionController getSettingsRepository() {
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
    public void inject(AclActivity activity) {
        injectAclMembers(activity);
    }

    /**
     * Resolves presenterProvider each time, but DoubleCheck returns the same AppRouter, so every
     * activity injected by this component shares one router while analytics, customer store and
     * app info are fetched from AppComponent per call.
     */
    private BaseActivity injectViewMembers(BaseActivity instance) {
        ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(instance, presenterProvider.get());
        ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Only the activity is injected; the SignInView receives the component's shared BaseActivity.
     */
    private SignInView injectSignInMembers(SignInView instance) {
        SignInViewInjector.setActivity(instance, contextProvider.get());
        return instance;
    }

    /**
     * Repeats the four BaseActivity assignments of injectViewMembers and then adds a new
     * AclActivityPresenter; if any AppComponent lookup returns null, the NullPointerException
     * leaves the later fields unset.
     */
    private AclActivity injectAclMembers(AclActivity instance) {
        ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(instance, presenterProvider.get());
        ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        AclActivityInjector.setModel(instance, createAclModel());
        return instance;
    }

    /**
     * Collects the three required inputs; setters reject null at once with NullPointerException,
     * and build rejects any input never set.
     */
    public static final class AclComponentBuilder {
        private ActivityHolder appModule;

        private AclPresenterFactory aclModule;

        private AppComponent appComponent;

        private AclComponentBuilder() {
        }

        /**
         * Checks run in field order, so with several inputs missing the message names
         * ActivityHolder first. Each call creates a new component with its own DoubleCheck caches.
         */
        public AclActivityComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            if (aclModule == null) {
                throw new IllegalStateException(AclPresenterFactory.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AclComponentImpl(this);
        }

        /**
         * Returns this for chaining; a second call replaces the earlier module.
         */
        public AclComponentBuilder setAppModule(ActivityHolder appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AclComponentBuilder setAclModule(AclPresenterFactory aclModule) {
            this.aclModule = Preconditions.checkNotNull(aclModule);
            return this;
        }

        public AclComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Looks up the SessionController from getAppInfo on each get(), with no caching.
     */
    private static class AccountProvider implements Provider<SessionController> {
        private final AppComponent appComponent;

        AccountProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionController get() {
            return provideAccount();
        }

        public SessionController provideAccount() {
            return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Looks up the CustomerAclGate from getCustomerStore on each get().
     */
    private static class CustomerProvider implements Provider<CustomerAclGate> {
        private final AppComponent appComponent;

        CustomerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CustomerAclGate get() {
            return provideCustomer();
        }

        public CustomerAclGate provideCustomer() {
            return Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Looks up the CustomerManager from getCustomerUseCase on each get().
     */
    private static class CustomerRepositoryProvider implements Provider<CustomerManager> {
        private final AppComponent appComponent;

        CustomerRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CustomerManager get() {
            return provideCustomerRepository();
        }

        public CustomerManager provideCustomerRepository() {
            return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Looks up the AppVersionChecker from getFeatureFlags on each get().
     */
    private static class ProfileProvider implements Provider<AppVersionChecker> {
        private final AppComponent appComponent;

        ProfileProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppVersionChecker get() {
            return provideProfile();
        }

        public AppVersionChecker provideProfile() {
            return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Looks up the LockScreenManager from getNotificationRepository on each get().
     */
    private static class RepositoryProvider implements Provider<LockScreenManager> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LockScreenManager get() {
            return provideRepository();
        }

        public LockScreenManager provideRepository() {
            return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Looks up the AppPreferencesRepository from getRemoteConfigStore on each get();
     * getRemoteConfig exposes the same value.
     */
    private static class TransactionRepositoryProvider implements Provider<AppPreferencesRepository> {
        private final AppComponent appComponent;

        TransactionRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferencesRepository get() {
            return provideTransactionRepository();
        }

        public AppPreferencesRepository provideTransactionRepository() {
            return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
