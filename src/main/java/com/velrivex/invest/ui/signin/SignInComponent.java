/*
 * Builds the dependency graph for the sign-in screen from an app-wide AppComponent and an
 * ActivityHolder. The Builder requires both and supplies a default SignInPresenterFactory, and the
 * constructor runs initialize, so all providers are wired before the component is returned. The
 * interface getters forward to the app component on every call with a null check. The inject
 * methods fill app-level services and a shared AppRouter, and inject(SignInActivity) also sets a
 * newly built SignInViewModel.
 */
package com.velrivex.invest.ui.signin;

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

public final class SignInComponent implements SignInComponent2 {

    /**
     * DoubleCheck memoizes this, so every lookup in this component returns one BaseActivity taken
     * from the holder.
     */
    private Provider<BaseActivity> contextProvider;

    /**
     * Its createPresenter builds the SignInViewModel; the builder supplies a default instance when
     * none was set.
     */
    private SignInPresenterFactory signInModule;

    /**
     * These six providers are passed to PresenterFactory.create; each reads the app component on
     * every get() and caches nothing.
     */
    private SignInModuleProvider signInModuleProvider;

    private ProfileProvider profileProvider;

    private CustomerRecordProvider customerRecordProvider;

    private CustomerProvider customerProvider;

    private SettingsProvider settingsProvider;

    private AccountInfoProvider accountInfoProvider;

    /**
     * Memoized AppRouter, shared by every object that injectBase or injectSignInActivity fills.
     */
    private Provider<AppRouter> presenterProvider;

    /**
     * Holder-derived string, computed on the first getUserId call and reused after that.
     */
    private Provider<String> tokenProvider;

    /**
     * Read on each getter and inject call; assigned first in initialize.
     */
    private AppComponent appComponent;

    /**
     * Reached only through Builder.build, after the holder and the app component have been
     * checked.
     */
    private SignInComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Builds a new SignInViewModel on each call, with no caching: createPresenter receives the
     * memoized activity and getAppInfo(), and a null result throws NullPointerException.
     */
    private SignInViewModel providePresenter() {
        return SignInPresenterFactory2.providePresenterInstance(signInModule, contextProvider.get(),
                checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    }


    /**
     * contextProvider is created before presenterProvider because it is the first argument to
     * PresenterFactory.create. signInModule is copied last, since only providePresenter reads it,
     * and only at injection time.
     */
    private void initialize(final Builder builder) {

        this.appComponent = builder.appComponent;
        // The activity is fetched from the holder on the first get() and reused afterwards.
        this.contextProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));

        this.signInModuleProvider = new SignInModuleProvider(builder.appComponent);

        this.profileProvider = new ProfileProvider(builder.appComponent);

        this.customerRecordProvider = new CustomerRecordProvider(builder.appComponent);

        this.customerProvider = new CustomerProvider(builder.appComponent);

        this.settingsProvider = new SettingsProvider(builder.appComponent);

        this.accountInfoProvider = new AccountInfoProvider(builder.appComponent);

        // Arguments are matched to create by position. DoubleCheck makes the router a single
        // instance within this component.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(contextProvider, signInModuleProvider, profileProvider,
                customerRecordProvider, customerProvider, settingsProvider, accountInfoProvider));

        this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));

        this.signInModule = builder.signInModule;
    }

    /**
     * Injects members into the provided instance.
     */
    @Override
    public void injectActivity(BaseActivity instance) {
        // Sets the four base fields only; the SignInViewModel is set only through
        // inject(SignInActivity).
        injectBase(instance);
    }

    /**
     * Injects members into the provided instance.
     */
    @Override
    public void injectSignInView(SignInView instance) {
        // The view gets the same memoized activity that getActivity returns.
        injectModal(instance);
    }

    @Override
    public BaseActivity getActivity() {
        return contextProvider.get();
    }

    @Override
    public BalanceStreams getAnalyticsTracker() {
        // This getter and the ones below it ask the app component on every call and throw
        // NullPointerException with the message on null. This one returns getBankRepository() as
        // BalanceStreams.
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
        // Reads the memoized token, not the app component, so repeated calls return the first
        // computed value.
        return tokenProvider.get();
    }

    @Override
    public SessionController getSettingsRepository() {
        // The same getAppInfo() source that SettingsProvider and providePresenter use.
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
    public void inject(SignInActivity instance) {
        // Full injection: the four base fields, then the sign-in presenter.
        injectSignInActivity(instance);
    }

    /**
     * The first presenterProvider.get() call here or in injectSignInActivity creates the shared
     * router.
     */
    private BaseActivity injectBase(BaseActivity instance) {
        ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setPresenter(instance, presenterProvider.get());

        ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));

        return instance;
    }

    private SignInView injectModal(SignInView instance) {
        SignInViewInjector.setActivity(instance, contextProvider.get());
        return instance;
    }

    /**
     * Mirrors injectBase, then assigns the presenter. A second injection keeps the router but
     * replaces the SignInViewModel with a new one.
     */
    private SignInActivity injectSignInActivity(SignInActivity instance) {
        ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setPresenter(instance, presenterProvider.get());

        ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));

        // providePresenter creates a new instance per call, so this overwrites any earlier
        // presenter on the activity.
        SignInInjector.injectPresenter(instance, providePresenter());

        return instance;
    }


    /**
     * Setters reject null at once through checkNotNull, so build only has to detect values that
     * were never set.
     */
    public static final class Builder {
        private ActivityHolder activityHolder;

        private SignInPresenterFactory signInModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The holder and the app component are mandatory and a missing one raises
         * IllegalStateException. A missing signInModule becomes a new SignInPresenterFactory,
         * which is kept in the builder and reused by later build() calls.
         */
        public SignInComponent2 build() {
            if (activityHolder == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            if (signInModule == null) {
                this.signInModule = new SignInPresenterFactory();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new SignInComponent(this);
        }

        public Builder activityHolder(ActivityHolder activityHolder) {
            this.activityHolder = checkNotNull(activityHolder);
            return this;
        }

        public Builder signInModule(SignInPresenterFactory signInModule) {
            this.signInModule = checkNotNull(signInModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Each nested provider keeps the app component and calls it afresh on every get(), throwing
     * NullPointerException on null. This one returns getFeatureFlags() as AppVersionChecker.
     */
    private static class AccountInfoProvider implements Provider<AppVersionChecker> {
        private final AppComponent appComponent;

        AccountInfoProvider(AppComponent appComponent) {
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
     * Returns getAppInfo() as SessionController.
     */
    private static class SettingsProvider implements Provider<SessionController> {
        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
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
     * Returns getCustomerStore() as CustomerAclGate.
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
            return checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
        }


    }

    /**
     * Returns getCustomerUseCase() as CustomerManager.
     */
    private static class CustomerRecordProvider implements Provider<CustomerManager> {
        private final AppComponent appComponent;

        CustomerRecordProvider(AppComponent appComponent) {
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
     * Returns getNotificationRepository() as LockScreenManager.
     */
    private static class ProfileProvider implements Provider<LockScreenManager> {
        private final AppComponent appComponent;

        ProfileProvider(AppComponent appComponent) {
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
     * Returns getRemoteConfigStore(), the same value that getRemoteConfig returns.
     */
    private static class SignInModuleProvider implements Provider<AppPreferencesRepository> {
        private final AppComponent appComponent;

        SignInModuleProvider(AppComponent appComponent) {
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
