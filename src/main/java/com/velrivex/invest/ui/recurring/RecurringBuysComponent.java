/*
 * Builds the object graph for the recurring-buys screen. An ActivityHolder supplies the activity
 * and an API key string, and an AppComponent supplies every other object. The builder checks both
 * inputs and defaults a PresenterProvider module before the private constructor runs initialize(),
 * which wires the providers. The activity, AppRouter and key are wrapped in DoubleCheck and shared
 * for the life of the component, while the nested providers re-read the AppComponent on each
 * get(). Injection reads these providers, and only inject(RecurringBuysActivity) adds a screen
 * presenter on top of the base fields.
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
import javax.inject.Provider;

/**
 * Wires RecurringBuysActivity, BaseActivity and SignInView. It mirrors the interstitial
 * component except for the module type and the presenter source. Instances come only from
 * RecurringBuysComponentBuilder.build().
 */
public final class RecurringBuysComponent implements RecurringBuysComponent2 {
    /**
     * PresenterProvider instance, defaulted in build() when unset. It is read only by
     * recurringBuysPresenter(), after construction has finished.
     */
    private PresenterProvider module;
    /**
     * Cached activity shared by getActivity(), the SignInView and the AppRouter factory.
     */
    private Provider<BaseActivity> activityProvider;
    /**
     * The plain providers from here on do no caching: every get() re-reads an AppComponent getter
     * and null-checks it.
     */
    private ManagerProvider managerProvider;
    private RepositoryProvider repositoryProvider;
    private CustomerProvider customerProvider;
    /**
     * A CustomerInfoProvider, so it yields getCustomerStore() as a CustomerAclGate.
     */
    private CustomerInfoProvider recurringBuyProvider;
    private StateProvider stateProvider;
    private VersionCheckerProvider versionCheckerProvider;
    /**
     * Cached AppRouter from PresenterFactory, handed to every BaseActivity that this component
     * injects.
     */
    private Provider<AppRouter> modelProvider;
    /**
     * Cached key string built from the ActivityHolder, returned by getUserId().
     */
    private Provider<String> apiKeyProvider;
    /**
     * The AppComponent from the builder, consulted on every getter and inject call.
     */
    private AppComponent appComponent;

    /**
     * Only build() reaches this, after both required inputs have passed its null checks.
     */
    private RecurringBuysComponent(RecurringBuysComponentBuilder builder) {
        initialize(builder);
    }

    public static RecurringBuysComponentBuilder builder() {
        return new RecurringBuysComponentBuilder();
    }

    /**
     * Calls RecurringBuyDetailsPresenterFactory.providePresenter with the module, the cached
     * activity and getRateUseCase(); the result is not stored, so each call asks the factory
     * again. A null from getRateUseCase() throws NullPointerException with the message shown.
     */
    private RecurringBuysPresenter recurringBuysPresenter() {
        return RecurringBuyDetailsPresenterFactory.providePresenter(module,activityProvider.get(),dagger.internal.Preconditions.checkNotNull(appComponent.getRateUseCase(),"Cannot return null from a non-@Nullable component method"));
    }

    /**
     * activityProvider and the plain providers must be assigned before modelProvider, because
     * PresenterFactory.create takes those fields as arguments.
     */
    @SuppressWarnings("unchecked")
    private void initialize(RecurringBuysComponentBuilder builder) {
        this.appComponent = builder.dependencies;
        // The first get() creates the activity through MainViewFactory, and DoubleCheck returns
        // that same object from then on.
        this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.appComponent));
        this.managerProvider = new ManagerProvider(builder.dependencies);
        this.repositoryProvider = new RepositoryProvider(builder.dependencies);
        this.customerProvider = new CustomerProvider(builder.dependencies);
        this.recurringBuyProvider = new CustomerInfoProvider(builder.dependencies);
        this.stateProvider = new StateProvider(builder.dependencies);
        this.versionCheckerProvider = new VersionCheckerProvider(builder.dependencies);
        // DoubleCheck defers the factory's AppRouter until the first modelProvider.get() and then
        // keeps it.
        this.modelProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(activityProvider, managerProvider, repositoryProvider, customerProvider, recurringBuyProvider, stateProvider, versionCheckerProvider));
        this.apiKeyProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.appComponent));
        // Assigned last; this is safe because nothing in initialize() reads the module.
        this.module =  builder.module;
    }

    @Override
    public void injectActivity(BaseActivity activity) {
        // Only the four base fields; the recurring-buys presenter is set by
        // inject(RecurringBuysActivity).
        injectProfileActivity2(activity);
    }

    @Override
    public void injectSignInView(SignInView view) {
        // The view receives the one cached activity.
        injectSignInViewMembers(view);
    }

    @Override
    public BaseActivity getActivity() {
        return activityProvider.get();
    }

    /**
     * The getters from here on each return one AppComponent getter's result, null-checked with the
     * fixed message. The types follow those getters, so this method gives getBankRepository() as a
     * BalanceStreams.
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

    /**
     * Returns getIdentityRepository() typed as a RateRepository.
     */
    @Override
    public RateRepository getCustomerRepository() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public String getUserId() {
        // The cached ApiKeyFactory string, the same value on every call.
        return apiKeyProvider.get();
    }

    @Override
    public SessionController getSettingsRepository() {
        // Shares getAppInfo() with StateProvider and the setAccount() step.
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
        // getRateUseCase() also supplies the presenter built by recurringBuysPresenter().
        return dagger.internal.Preconditions.checkNotNull(appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public BooleanPreference2 getRateRepository() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AppPreferencesRepository getRemoteConfig() {
        // Shares getRemoteConfigStore() with ManagerProvider.
        return dagger.internal.Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public void inject(RecurringBuysActivity activity) {
        // The entry point that sets the base fields and then the screen presenter.
        injectRecurringBuysActivity(activity);
    }

    /**
     * The same four setters as injectRecurringBuysActivity(), so a change to one set belongs in
     * the other too.
     */
    private BaseActivity injectProfileActivity2(BaseActivity activity) {
        ViewFieldInjector.setAnalytics(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(activity, modelProvider.get());
        ViewFieldInjector.setAccount(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        return activity;
    }

    private SignInView injectSignInViewMembers(SignInView view) {
        // The same activity instance that getActivity() returns.
        SignInViewInjector.setActivity(view, activityProvider.get());
        return view;
    }

    /**
     * Base fields first, then the screen's own presenter. The presenter here is a
     * RecurringBuysPresenter built fresh for this call.
     */
    private RecurringBuysActivity injectRecurringBuysActivity(RecurringBuysActivity activity) {
        ViewFieldInjector.setAnalytics(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setCustomer(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
        ViewFieldInjector.setPresenter(activity, modelProvider.get());
        ViewFieldInjector.setAccount(activity, dagger.internal.Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
        // One recurringBuysPresenter() call per injection, while the AppRouter set just above
        // stays shared across injections.
        RecurringBuysActivityMembersInjector.injectPresenter(activity, recurringBuysPresenter());
        return activity;
    }

    /**
     * Collects the ActivityHolder, an optional PresenterProvider and the AppComponent; each setter
     * returns the builder.
     */
    public static final class RecurringBuysComponentBuilder {
        /**
         * The ActivityHolder, source of the activity and the key string; the AppComponent is kept
         * in dependencies.
         */
        private ActivityHolder appComponent;
        private PresenterProvider module;
        private AppComponent dependencies;

        private RecurringBuysComponentBuilder() {
        }

        /**
         * The ActivityHolder is checked before the AppComponent, so if both are missing its error
         * is the one reported.
         */
        public RecurringBuysComponent2 build() {
            if (appComponent == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            // The default is stored on the builder, so repeated build() calls share this
            // PresenterProvider.
            if (module == null) {
                this.module = new PresenterProvider();
            }
            if (dependencies == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Each call returns a separate component with its own cached activity, router and key.
            return new RecurringBuysComponent(this);
        }

        /**
         * Rejects null right away with NullPointerException, as the other two setters do.
         */
        public RecurringBuysComponentBuilder setAppComponent(ActivityHolder appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public RecurringBuysComponentBuilder setModule(PresenterProvider module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public RecurringBuysComponentBuilder setDependencies(AppComponent dependencies) {
            this.dependencies = dagger.internal.Preconditions.checkNotNull(dependencies);
            return this;
        }
    }

    /**
     * A raw Provider whose get() forwards to provide(), which re-reads getFeatureFlags() on every
     * call; the other nested providers follow the same pattern with one getter each.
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
     * Yields getAppInfo(), the same getter behind getSettingsRepository().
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
     * Yields getCustomerStore(), which setCustomer() also uses during injection.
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
     * Yields getCustomerUseCase(), the same getter behind getSessionStore().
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
     * Yields getNotificationRepository(), which no public getter of this component exposes.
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
     * Yields getRemoteConfigStore(), the same getter behind getRemoteConfig().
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
