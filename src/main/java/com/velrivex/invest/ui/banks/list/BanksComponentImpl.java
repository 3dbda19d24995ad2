/*
 * Builds the dependency graph for the bank list screen from an AppComponent, an ActivityHolder and
 * an optional BanksModule. BanksComponentBuilder validates these inputs, and build() constructs
 * the component, whose initialize wires the providers once. inject(BanksActivity) writes the
 * shared view fields plus a list presenter built from the activity, the bank account repository
 * and the customer store. injectActivity and injectSignInView fill more general views.
 * BaseActivity, AppRouter and the name string are cached per component; every other value is
 * fetched from AppComponent on each request.
 */
package com.velrivex.invest.ui.banks.list;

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

public final class BanksComponentImpl implements BanksComponent {
	private AppComponent appComponent;

	/**
	 * Defaults to a new BanksModule in build() when the caller sets none; read only by
	 * createPresenter.
	 */
	private BanksModule banksModule;

	/**
	 * Cached after the first get(), so the activity handed to the presenter, the sign-in view and
	 * getActivity is one object for this component's life.
	 */
	private Provider<BaseActivity> baseActivityProvider;

	/**
	 * This and the five provider fields below hold no value themselves: each get() asks
	 * appComponent again. Their only use is as inputs to PresenterFactory.create.
	 */
	private BanksSchedulerProvider schedulerProvider;

	private BanksStorageProvider storageProvider;

	private BanksCustomerAccountProvider customerAccountProvider;

	private BanksCustomerProvider customerProvider;

	private BanksMoneyProvider moneyProvider;

	private BanksDatabaseProvider databaseProvider;

	/**
	 * Built lazily from PresenterFactory on first use and then shared by both activity injectors.
	 */
	private Provider<AppRouter> viewHelperProvider;

	/**
	 * Cached string from ApiKeyFactory, exposed through getUserId.
	 */
	private Provider<String> nameProvider;

	/**
	 * Private, so instances come only from build(), after activityModule and appComponent are
	 * confirmed and banksModule is filled in.
	 */
	private BanksComponentImpl(BanksComponentBuilder builder) {
		initialize(builder);
	}

	public static BanksComponentBuilder builder() {
		return new BanksComponentBuilder();
	}

	/**
	 * Resolves inputs in argument order: the cached activity, then getBankAccountRepository(),
	 * then getCustomerStore(), each null-checked. A missing repository therefore fails before the
	 * customer store is read. The module is consulted again on every call.
	 */
	private BanksPresenter createPresenter() {
		return BanksPresenterProvider.providePresenter(banksModule, baseActivityProvider.get(), Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
	}

	/**
	 * Runs once from the constructor and copies the builder's state, so later changes to the
	 * builder do not affect this component.
	 */
	private void initialize(final BanksComponentBuilder builder) {
		this.appComponent = builder.appComponent;
		// The activity module feeds both this provider and nameProvider; the builder guarantees it
		// is non-null.
		this.baseActivityProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityModule));
		this.schedulerProvider = new BanksSchedulerProvider(builder.appComponent);
		this.storageProvider = new BanksStorageProvider(builder.appComponent);
		this.customerAccountProvider = new BanksCustomerAccountProvider(builder.appComponent);
		this.customerProvider = new BanksCustomerProvider(builder.appComponent);
		this.moneyProvider = new BanksMoneyProvider(builder.appComponent);
		this.databaseProvider = new BanksDatabaseProvider(builder.appComponent);
		// Must follow the assignments above: PresenterFactory.create receives the provider
		// references as they are at this moment, and an earlier call would pass nulls.
		this.viewHelperProvider = DoubleCheck.provider(PresenterFactory.create(baseActivityProvider, schedulerProvider, storageProvider, customerAccountProvider, customerProvider, moneyProvider, databaseProvider));
		this.nameProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityModule));
		// Copying it last works because nothing in initialize reads it; it is first used when
		// inject calls createPresenter.
		this.banksModule = builder.banksModule;
	}

	/**
	 * Works for any BaseActivity: it sets the four shared fields but no screen presenter.
	 */
	@Override
	public void injectActivity(BaseActivity activity) {
		injectBaseMembers(activity);
	}

	/**
	 * Full injection for the bank list activity, including a presenter obtained from
	 * createPresenter.
	 */
	@Override
	public void inject(BanksActivity activity) {
		injectBanksMembers(activity);
	}

	/**
	 * Supplies the sign-in view with this component's cached BaseActivity and nothing else.
	 */
	@Override
	public void injectSignInView(SignInView view) {
		injectSignInViewMembers(view);
	}

	/**
	 * The first call here, or any injection, creates the activity instance that all later calls
	 * reuse.
	 */
	@Override
	public BaseActivity getActivity() {
		return baseActivityProvider.get();
	}

	/**
	 * The AppComponent-backed getters share one pattern: call the accessor, throw
	 * NullPointerException with the fixed message if it yields null, and return the value
	 * uncached.
	 */
	@Override
	public BalanceStreams getAnalyticsTracker() {
		return Preconditions.checkNotNull(appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Same accessor that supplies the BankEpics argument in createPresenter.
	 */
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
	 * Returns the cached nameProvider value rather than consulting appComponent.
	 */
	@Override
	public String getUserId() {
		return nameProvider.get();
	}

	/**
	 * getAppInfo is also read by BanksMoneyProvider and for the account field in both activity
	 * injectors.
	 */
	@Override
	public SessionController getSettingsRepository() {
		return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public PortfolioRepository getProfileRepository() {
		return Preconditions.checkNotNull(appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Same accessor as BanksCustomerAccountProvider.
	 */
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

	/**
	 * Same accessor as BanksSchedulerProvider.
	 */
	@Override
	public AppPreferencesRepository getRemoteConfig() {
		return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Assigns analytics, customer, AppRouter and account in that order; if one accessor returns
	 * null, the fields before it stay set and the rest are skipped.
	 */
	private BaseActivity injectBaseMembers(BaseActivity instance) {
		ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setPresenter(instance, viewHelperProvider.get());
		ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
		return instance;
	}

	/**
	 * Only the activity reference is injected.
	 */
	private SignInView injectSignInViewMembers(SignInView instance) {
		SignInViewInjector.setActivity(instance, baseActivityProvider.get());
		return instance;
	}

	/**
	 * Duplicates the four base assignments instead of delegating to injectBaseMembers, then sets
	 * the presenter. A second call on the same activity replaces the presenter but keeps the
	 * cached AppRouter.
	 */
	private BanksActivity injectBanksMembers(BanksActivity instance) {
		ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setPresenter(instance, viewHelperProvider.get());
		ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
		// Runs after the base fields, so if a lookup or the module fails here, the activity keeps
		// its base fields and its presenter field is left as it was.
		BanksMembersInjector.injectPresenter(instance, createPresenter());
		return instance;
	}

	/**
	 * Each get() returns getFeatureFlags() after a null check; nothing is stored between calls.
	 */
	private static class BanksDatabaseProvider implements Provider<AppVersionChecker> {
		private final AppComponent appComponent;

		BanksDatabaseProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public AppVersionChecker get() {
			return provideDatabase();
		}

		public AppVersionChecker provideDatabase() {
			return Preconditions.checkNotNull(appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by getAppInfo, the same accessor as getSettingsRepository.
	 */
	private static class BanksMoneyProvider implements Provider<SessionController> {
		private final AppComponent appComponent;

		BanksMoneyProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public SessionController get() {
			return provideMoney();
		}

		public SessionController provideMoney() {
			return Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by getCustomerStore, the same accessor used for the customer field and for the
	 * presenter's CustomerAclGate.
	 */
	private static class BanksCustomerProvider implements Provider<CustomerAclGate> {
		private final AppComponent appComponent;

		BanksCustomerProvider(AppComponent appComponent) {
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
	 * Backed by getCustomerUseCase, as getSessionStore is.
	 */
	private static class BanksCustomerAccountProvider implements Provider<CustomerManager> {
		private final AppComponent appComponent;

		BanksCustomerAccountProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public CustomerManager get() {
			return provideCustomerAccount();
		}

		public CustomerManager provideCustomerAccount() {
			return Preconditions.checkNotNull(appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by getNotificationRepository; no getter of this component exposes that value
	 * directly.
	 */
	private static class BanksStorageProvider implements Provider<LockScreenManager> {
		private final AppComponent appComponent;

		BanksStorageProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public LockScreenManager get() {
			return provideStorage();
		}

		public LockScreenManager provideStorage() {
			return Preconditions.checkNotNull(appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by getRemoteConfigStore, as getRemoteConfig is.
	 */
	private static class BanksSchedulerProvider implements Provider<AppPreferencesRepository> {
		private final AppComponent appComponent;

		BanksSchedulerProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public AppPreferencesRepository get() {
			return provideScheduler();
		}

		public AppPreferencesRepository provideScheduler() {
			return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Collects inputs for build(); setters reject null at once and return the builder for
	 * chaining.
	 */
	public static final class BanksComponentBuilder {
		private ActivityHolder activityModule;

		private BanksModule banksModule;

		private AppComponent appComponent;

		private BanksComponentBuilder() {
		}

		public BanksComponent build() {
			// Example: with activityModule and appComponent set but no setBanksModule call,
			// build() creates a default BanksModule and succeeds; without activityModule it throws
			// IllegalStateException naming ActivityHolder before any other check.
			if (activityModule == null) {
				throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
			}
			// Unlike the other two inputs, a missing module is replaced rather than reported.
			if (banksModule == null) {
				this.banksModule = new BanksModule();
			}
			if (appComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new BanksComponentImpl(this);
		}

		public BanksComponentBuilder setActivityModule(ActivityHolder activityModule) {
			this.activityModule = Preconditions.checkNotNull(activityModule);
			return this;
		}

		/**
		 * Overrides the default module that build() would create; passing null is refused here
		 * instead of falling back to that default.
		 */
		public BanksComponentBuilder setBanksModule(BanksModule banksModule) {
			this.banksModule = Preconditions.checkNotNull(banksModule);
			return this;
		}

		public BanksComponentBuilder setAppComponent(AppComponent appComponent) {
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}
	}
}
