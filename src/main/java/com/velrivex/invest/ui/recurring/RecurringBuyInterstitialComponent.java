/*
 * Builds the object graph for the recurring-buy interstitial screen from two inputs: an
 * ActivityHolder, which yields the activity and an API key string, and an AppComponent, which
 * yields everything else. The builder validates those inputs, defaults the module, and hands
 * itself to the private constructor, whose initialize() turns them into providers. The activity,
 * the AppRouter and the key string are each wrapped in DoubleCheck, so each is created once per
 * component and then shared. The small nested providers ask the AppComponent again on every get().
 * The inject methods read these providers to fill fields on a BaseActivity, a SignInView or the
 * interstitial activity, and the remaining getters pass AppComponent objects through with a null
 * check.
 */
package com.velrivex.invest.ui.recurring;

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
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity;
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialInjector;
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter;
import javax.inject.Provider;

/**
 * Wires RecurringBuyInterstitialActivity, BaseActivity and SignInView. Apart from the
 * activity, the router and the api key string, every object comes from the AppComponent given to
 * the builder. The constructor is private, so instances exist only through
 * RecurringBuyInterstitialComponentBuilder.build().
 */
public final class RecurringBuyInterstitialComponent implements RecurringBuyInterstitialComponent2 {
    /**
     * Defaulted by the builder when none was set. Only interstitialPresenter() reads it, and that
     * runs after construction, so assigning it last in initialize() never exposes a null.
     */
    private RecurringBuyModule module;
    /**
     * Cached activity from MainViewFactory. It is both the result of getActivity() and an input of
     * modelProvider, so every consumer in this component sees one instance.
     */
    private Provider<BaseActivity> activityProvider;
    /**
     * The six plain providers from here on are not cached: each get() calls the matching
     * AppComponent getter again and null-checks the result.
     */
    private ManagerProvider managerProvider;
    private RepositoryProvider repositoryProvider;
    private CustomerProvider customerProvider;
    private CustomerInfoProvider customerInfoProvider;
    private StateProvider stateProvider;
    private VersionCheckerProvider versionCheckerProvider;
    /**
     * Cached AppRouter built by PresenterFactory from the activity provider and the six plain
     * providers; every BaseActivity injected by this component receives this same instance.
     */
    private Provider<AppRouter> modelProvider;
    /**
     * Cached string from ApiKeyFactory, fed by the ActivityHolder rather than the AppComponent;
     * getUserId() returns it.
     */
    private Provider<String> apiKeyProvider;
    /**
     * Same object as builder.dependencies. The getters and inject methods call into it each time
     * instead of keeping what it returned.
     */
    private AppComponent appComponent;

    /**
     * Private, so build() is the only way in, and by then the builder's ActivityHolder and
     * AppComponent are known to be non-null.
     */
    private RecurringBuyInterstitialComponent(RecurringBuyInterstitialComponentBuilder builder) {
        initialize(builder);
    }

    public static RecurringBuyInterstitialComponentBuilder builder() {
        return new RecurringBuyInterstitialComponentBuilder();
    }

    /**
     * Calls the factory on every call, passing the module, the cached activity and the
     * AppComponent's remote config store; nothing here keeps the result. A null store throws
     * NullPointerException carrying the message shown.
     */
    private RecurringBuyInterstitialPresenter interstitialPresenter() {
        return RecurringInterstitialFactory.createPresenter(module, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Assignment order matters: activityProvider and the six plain providers must be set before
     * modelProvider, because PresenterFactory.create receives those fields, and a field still
     * unset at that point would be passed as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(RecurringBuyInterstitialComponentBuilder builder) {
        this.appComponent = builder.dependencies;
        // DoubleCheck makes the first get() create the activity and every later get() return that
        // same object.
        this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.appComponent));
        this.managerProvider = new ManagerProvider(builder.dependencies);
        this.repositoryProvider = new RepositoryProvider(builder.dependencies);
        this.customerProvider = new CustomerProvider(builder.dependencies);
        this.customerInfoProvider = new CustomerInfoProvider(builder.dependencies);
        this.stateProvider = new StateProvider(builder.dependencies);
        this.versionCheckerProvider = new VersionCheckerProvider(builder.dependencies);
        // Wrapped in DoubleCheck, so the factory's AppRouter is built on the first
        // modelProvider.get() and reused afterwards.
        this.modelProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(activityProvider, managerProvider, repositoryProvider, customerProvider, customerInfoProvider, stateProvider, versionCheckerProvider));
        this.apiKeyProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.appComponent));
        this.module = builder.module;
    }

    @Override
    public void injectActivity(BaseActivity activity) {
        // Fills only the four base fields; the interstitial presenter is set only through
        // inject(RecurringBuyInterstitialActivity).
        injectProfileActivity2(activity);
    }

    @Override
    public void injectSignInView(SignInView view) {
        // Gives the view the same cached activity that getActivity() returns.
        injectSignInViewMembers(view);
    }

    @Override
    public BaseActivity getActivity() {
        return activityProvider.get();
    }

    /**
     * Each pass-through getter from here on returns the result of one AppComponent getter and
     * keeps no copy, throwing NullPointerException with the fixed message if that getter yields
     * null. The types come from the AppComponent getters: for example, this method returns
     * getBankRepository() as a BalanceStreams.
     */
    @Override
    public BalanceStreams getAnalyticsTracker() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
    }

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
     * Returns the cached ApiKeyFactory string, so repeated calls give the same value.
     */
    @Override
    public String getUserId() {
        return apiKeyProvider.get();
    }

    /**
     * getAppInfo() also feeds StateProvider and the setAccount() step of injection, so all three
     * read the same getter.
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

    /**
     * The same getRemoteConfigStore() call also backs ManagerProvider and interstitialPresenter().
     */
    @Override
    public AppPreferencesRepository getRemoteConfig() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Entry point for the interstitial screen: it sets the base fields and then the screen's own
     * presenter.
     */
    @Override
    public void inject(RecurringBuyInterstitialActivity activity) {
        injectInterstitialActivity(activity);
    }

    /**
     * Sets the four fields every BaseActivity receives here. injectInterstitialActivity()
     * repeats the same calls, so a change here belongs there too.
     */
    private BaseActivity injectProfileActivity2(BaseActivity activity) {
        ViewFieldInjector.setAnalytics(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(activity, modelProvider.get());
        ViewFieldInjector.setAccount(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        return activity;
    }

    private SignInView injectSignInViewMembers(SignInView view) {
        SignInViewInjector.setActivity(view, activityProvider.get());
        return view;
    }

    /**
     * Sets the base fields first, through the same four calls as injectProfileActivity2(), and
     * then the interstitial presenter.
     */
    private RecurringBuyInterstitialActivity injectInterstitialActivity(RecurringBuyInterstitialActivity activity) {
        ViewFieldInjector.setAnalytics(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(activity, modelProvider.get());
        ViewFieldInjector.setAccount(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        // Calls interstitialPresenter() once per injection, so injecting twice asks the factory
        // twice while the AppRouter set above stays shared.
        RecurringBuyInterstitialInjector.setPresenter(activity, interstitialPresenter());
        return activity;
    }

    /**
     * Collects the two required inputs and the optional module; each setter returns the builder so
     * calls can be chained.
     */
    public static final class RecurringBuyInterstitialComponentBuilder {
        /**
         * Holds the ActivityHolder, the source of the activity and the API key string; the
         * AppComponent is kept in dependencies.
         */
        private ActivityHolder appComponent;
        private RecurringBuyModule module;
        private AppComponent dependencies;

        private RecurringBuyInterstitialComponentBuilder() {
        }

        /**
         * The checks run in this order, so when both inputs are missing the ActivityHolder error
         * is the one thrown.
         */
        public RecurringBuyInterstitialComponent2 build() {
            if (appComponent == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            // The default is stored on the builder, so a second build() from the same builder
            // reuses this module instance.
            if (module == null) {
                this.module = new RecurringBuyModule();
            }
            if (dependencies == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Each build() returns a new component with its own cached activity, router and key
            // string.
            return new RecurringBuyInterstitialComponent(this);
        }

        /**
         * checkNotNull without a message throws NullPointerException at once, so a null never
         * reaches build(); the other two setters behave the same way.
         */
        public RecurringBuyInterstitialComponentBuilder setAppComponent(ActivityHolder appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public RecurringBuyInterstitialComponentBuilder setModule(RecurringBuyModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public RecurringBuyInterstitialComponentBuilder setDependencies(AppComponent dependencies) {
            this.dependencies = dagger.internal.Preconditions.checkNotNull(dependencies);
            return this;
        }
    }

    /**
     * Each nested provider has this shape: a raw Provider whose get() forwards to provide(), which
     * reads one AppComponent getter on every call. This one returns getFeatureFlags() as an
     * AppVersionChecker.
     */
    private static class VersionCheckerProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        VersionCheckerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppVersionChecker provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getAppInfo(), the same getter behind getSettingsRepository().
     */
    private static class StateProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        StateProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public SessionController provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getCustomerStore(), which setCustomer() also uses during injection.
     */
    private static class CustomerInfoProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        CustomerInfoProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public CustomerAclGate provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getCustomerUseCase(), the same getter behind getSessionStore().
     */
    private static class CustomerProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        CustomerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public CustomerManager provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getNotificationRepository(), which no public getter of this component exposes.
     */
    private static class RepositoryProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public LockScreenManager provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getRemoteConfigStore(), as getRemoteConfig() and interstitialPresenter() also do.
     */
    private static class ManagerProvider implements Provider {
        private final AppComponent appComponent;

        @Override
        public Object get() {
            return provide();
        }

        ManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppPreferencesRepository provide() {
            return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
