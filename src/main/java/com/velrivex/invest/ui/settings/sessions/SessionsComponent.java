/*
 * Builds the dependency graph for the sessions screen from an app-wide AppComponent and an
 * ActivityHolder. The Builder requires both and supplies a default SessionsModule, and the
 * constructor runs initialize, so every provider exists before the component is handed out. The
 * interface getters ask the app component again on each call and reject a null result. The inject
 * methods fill an object's app-level services and the shared AppRouter, and
 * inject(SessionsActivity) also sets a newly built SessionsPresenter.
 */
package com.velrivex.invest.ui.settings.sessions;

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

public final class SessionsComponent implements SessionsActivityComponent {

    /**
     * DoubleCheck memoizes this in initialize, so every get() in this component returns the same
     * BaseActivity taken from the holder.
     */
    private Provider<BaseActivity> contextProvider;

    /**
     * Its createPresenter builds the SessionsPresenter; it comes from the builder, which creates a
     * default when none was set.
     */
    private SessionsModule sessionsModule;

    /**
     * These six fields hold the providers passed to PresenterFactory.create; each asks the app
     * component on every get() and caches nothing.
     */
    private SessionsModuleProvider accountInfoProvider;

    private ProfileProvider settingsProvider;

    private CustomerRecordProvider customerProvider;

    private CustomerProvider customerRecordProvider;

    private SettingsProvider profileProvider;

    private AccountInfoProvider sessionsHelperProvider;

    /**
     * Memoized, so the same AppRouter is set on every object that injectBase or
     * injectSessionsActivity fills.
     */
    private Provider<AppRouter> presenterProvider;

    /**
     * Memoized string from ApiKeyFactory for the holder; it is computed on the first getUserId
     * call and reused after that.
     */
    private Provider<String> tokenProvider;

    /**
     * Source of every dependency that does not come from the activity; the getters and inject
     * methods read it on each call.
     */
    private AppComponent appComponent;

    /**
     * Only reachable through Builder.build, which has already rejected a missing holder or app
     * component.
     */
    private SessionsComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Builds a new SessionsPresenter on each call, with no caching. createPresenter receives the
     * memoized activity and the app component's SessionController, and a null result throws
     * NullPointerException through checkNotNull.
     */
    private SessionsPresenter providePresenter() {
        return SessionsPresenterFactory.providePresenterInstance(sessionsModule, contextProvider.get(),
                checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
    }


    /**
     * contextProvider must be created before presenterProvider, which takes it as its first
     * argument. The module is copied last because nothing in this method reads it; only
     * providePresenter does, at injection time.
     */
    private void initialize(final Builder builder) {

        this.appComponent = builder.appComponent;
        // The activity is looked up in the holder once, on the first get(), and reused afterwards.
        this.contextProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));

        this.accountInfoProvider = new SessionsModuleProvider(builder.appComponent);

        this.settingsProvider = new ProfileProvider(builder.appComponent);

        this.customerProvider = new CustomerRecordProvider(builder.appComponent);

        this.customerRecordProvider = new CustomerProvider(builder.appComponent);

        this.profileProvider = new SettingsProvider(builder.appComponent);

        this.sessionsHelperProvider = new AccountInfoProvider(builder.appComponent);

        // Arguments are matched to PresenterFactory.create by position. The DoubleCheck wrapper
        // makes the router a single instance for this component.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(contextProvider, accountInfoProvider, settingsProvider,
                customerProvider, customerRecordProvider, profileProvider, sessionsHelperProvider));

        this.tokenProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));

        this.sessionsModule = builder.sessionsModule;
    }

    /**
     * Injects members into the provided instance.
     */
    @Override
    public void injectActivity(BaseActivity instance) {
        // Fills only the four base fields; the SessionsPresenter is set only through
        // inject(SessionsActivity).
        injectBase(instance);
    }

    /**
     * Injects members into the provided instance.
     */
    @Override
    public void injectSignInView(SignInView instance) {
        // The view receives the same memoized activity that getActivity returns.
        injectModal(instance);
    }

    @Override
    public BaseActivity getActivity() {
        return contextProvider.get();
    }

    @Override
    public BalanceStreams getAnalyticsTracker() {
        // This getter and the ones below it call the app component anew on every invocation and
        // throw NullPointerException with the given message on a null result. This one returns
        // getBankRepository(), typed as BalanceStreams.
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
        // Unlike the other getters, this reads the memoized token, so every call returns the value
        // computed on the first one.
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
    public void inject(SessionsActivity instance) {
        // Full injection for the sessions screen: the four base fields, then the screen's own
        // presenter.
        injectSessionsActivity(instance);
    }

    /**
     * The first presenterProvider.get() call, here or in injectSessionsActivity, creates the
     * shared router.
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
     * Repeats injectBase's four steps, then sets the screen's presenter. Injecting the same
     * activity twice gives it the same router but a fresh SessionsPresenter each time.
     */
    private SessionsActivity injectSessionsActivity(SessionsActivity instance) {
        ViewFieldInjector.setAnalytics(instance, checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setCustomer(instance, checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));

        ViewFieldInjector.setPresenter(instance, presenterProvider.get());

        ViewFieldInjector.setAccount(instance, checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));

        // providePresenter builds a new instance on every call, so each inject replaces any
        // earlier presenter on the activity.
        SessionsActivityInjector.injectPresenter(instance, providePresenter());

        return instance;
    }


    /**
     * Each setter rejects null at once through checkNotNull. A value that is still missing was
     * therefore never set, and build reports it with IllegalStateException.
     */
    public static final class Builder {
        private ActivityHolder activityHolder;

        private SessionsModule sessionsModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The holder and the app component are mandatory, and the module falls back to a new
         * SessionsModule. That default is stored back in the builder, so a second build() on the
         * same builder reuses it.
         */
        public SessionsActivityComponent build() {
            if (activityHolder == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            if (sessionsModule == null) {
                this.sessionsModule = new SessionsModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new SessionsComponent(this);
        }

        public Builder activityHolder(ActivityHolder activityHolder) {
            this.activityHolder = checkNotNull(activityHolder);
            return this;
        }

        public Builder sessionsModule(SessionsModule sessionsModule) {
            this.sessionsModule = checkNotNull(sessionsModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Like the other nested providers, it keeps the app component and asks it again on each get(),
     * throwing NullPointerException on null. This one returns getFeatureFlags() as
     * AppVersionChecker.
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
    private static class SessionsModuleProvider implements Provider<AppPreferencesRepository> {
        private final AppComponent appComponent;

        SessionsModuleProvider(AppComponent appComponent) {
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
