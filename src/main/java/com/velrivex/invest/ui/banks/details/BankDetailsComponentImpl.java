/*
 * Builds and holds the dependency graph for the bank details screen. Shared values come from an
 * AppComponent; screen-level ones come from an ActivityHolder and a BankDetailsPresenterProvider.
 * A caller gets a BankDetailsComponentBuilder, sets all three inputs and calls build(), which runs
 * initialize once to wire the providers. After that, injectActivity, injectSignInView and
 * attachActivity write dependencies into views, and the getters hand out AppComponent values after
 * a null check. The BaseActivity, the AppRouter and the name string are cached per component. The
 * other values are fetched from AppComponent on each request, and each attachActivity call asks
 * the module for a presenter again.
 */
package com.velrivex.invest.ui.banks.details;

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

public final class BankDetailsComponentImpl implements BankDetailsView {
	/**
	 * Source of the application-wide dependencies, set once in initialize and read by most
	 * getters, by both activity injectors and by the nested lookup providers' owners at
	 * construction.
	 */
	private AppComponent appComponent;

	/**
	 * Screen module that createPresenter hands the BaseActivity and BankEpics to; nothing else in
	 * this class reads it.
	 */
	private BankDetailsPresenterProvider bankDetailsModule;

	/**
	 * Cached through DoubleCheck, so getActivity, the sign-in view injection and createPresenter
	 * all share one BaseActivity for this component's lifetime; the same provider is also handed
	 * to PresenterFactory.
	 */
	private Provider<BaseActivity> baseActivityProvider;

	/**
	 * This and the five provider fields below store no value of their own: each get() asks
	 * appComponent again. They are used only as inputs to PresenterFactory.create in initialize.
	 */
	private BankDetailsSchedulerProvider schedulerProvider;

	private BankDetailsStorageProvider storageProvider;

	private BankDetailsCustomerAccountProvider customerAccountProvider;

	private BankDetailsCustomerProvider customerProvider;

	private BankDetailsMoneyProvider moneyProvider;

	private BankDetailsDatabaseProvider databaseProvider;

	/**
	 * Built lazily on the first get() and then reused, so every view injected by this component
	 * receives the same AppRouter as its presenter field.
	 */
	private Provider<AppRouter> viewHelperProvider;

	/**
	 * Cached string derived from the activity module and returned by getUserId.
	 */
	private Provider<String> nameProvider;

	/**
	 * Private, so instances come only from build(), which has already rejected missing inputs;
	 * initialize can therefore read the builder's fields without its own null checks.
	 */
	private BankDetailsComponentImpl(BankDetailsComponentBuilder builder) {
		initialize(builder);
	}

	/**
	 * The returned builder needs all three setters called before build() succeeds.
	 */
	public static BankDetailsComponentBuilder builder() {
		return new BankDetailsComponentBuilder();
	}

	/**
	 * Fetches its inputs at call time: the cached activity, then getBankAccountRepository(), which
	 * must not be null. Nothing is cached here, so the module's factory method runs on every call,
	 * and a null from it surfaces as a NullPointerException inside providePresenter.
	 */
	private BankDetailsPresenter createPresenter() {
		return BankDetailsPresenterProvider2.providePresenter(bankDetailsModule, baseActivityProvider.get(), Preconditions.checkNotNull(appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method"));
	}

	/**
	 * Runs exactly once, from the constructor, copying the validated builder's state so later
	 * changes to the builder do not reach this component.
	 */
	private void initialize(final BankDetailsComponentBuilder builder) {
		this.appComponent = builder.appComponent;
		// DoubleCheck makes the activity factory run on the first get() only; later calls return
		// that first result.
		this.baseActivityProvider = DoubleCheck.provider(MainViewFactory.create(builder.activityModule));
		this.schedulerProvider = new BankDetailsSchedulerProvider(builder.appComponent);
		this.storageProvider = new BankDetailsStorageProvider(builder.appComponent);
		this.customerAccountProvider = new BankDetailsCustomerAccountProvider(builder.appComponent);
		this.customerProvider = new BankDetailsCustomerProvider(builder.appComponent);
		this.moneyProvider = new BankDetailsMoneyProvider(builder.appComponent);
		this.databaseProvider = new BankDetailsDatabaseProvider(builder.appComponent);
		// Must come after the assignments above, because PresenterFactory.create receives the
		// provider references as they are at this moment; moving this line earlier would pass
		// nulls.
		this.viewHelperProvider = DoubleCheck.provider(PresenterFactory.create(baseActivityProvider, schedulerProvider, storageProvider, customerAccountProvider, customerProvider, moneyProvider, databaseProvider));
		// Uses the same activity module as baseActivityProvider and is likewise computed once, on
		// first request.
		this.nameProvider = DoubleCheck.provider(ApiKeyFactory.create(builder.activityModule));
		// Copying it last works because nothing in initialize reads it; it is first needed when
		// attachActivity calls createPresenter.
		this.bankDetailsModule = builder.bankDetailsModule;
	}

	/**
	 * Fills the four shared BaseActivity fields but sets no screen presenter, unlike
	 * attachActivity.
	 */
	@Override
	public void injectActivity(BaseActivity activity) {
		injectBaseMembers(activity);
	}

	/**
	 * The sign-in view only receives this component's cached BaseActivity.
	 */
	@Override
	public void injectSignInView(SignInView view) {
		injectSignInViewMembers(view);
	}

	@Override
	public BaseActivity getActivity() {
		return baseActivityProvider.get();
	}

	/**
	 * Each AppComponent-backed getter from here on calls one accessor, throws NullPointerException
	 * with the fixed message if it yields null, and returns the value without caching it.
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
	 * Unlike its neighbours, this getter returns the cached nameProvider value instead of
	 * consulting appComponent.
	 */
	@Override
	public String getUserId() {
		return nameProvider.get();
	}

	/**
	 * getAppInfo also backs moneyProvider and the account field set by both activity injectors.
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
	 * Same accessor as customerAccountProvider.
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
	 * Same accessor as schedulerProvider.
	 */
	@Override
	public AppPreferencesRepository getRemoteConfig() {
		return Preconditions.checkNotNull(appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Entry point for the bank details activity: full field injection plus a presenter from
	 * createPresenter.
	 */
	@Override
	public void attachActivity(BankDetailsActivity activity) {
		injectBankDetailsMembers(activity);
	}

	/**
	 * Assigns analytics, customer, AppRouter and account in that order; if one accessor returns
	 * null, the fields before it stay set and the remaining ones are skipped.
	 */
	private BaseActivity injectBaseMembers(BaseActivity instance) {
		ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setPresenter(instance, viewHelperProvider.get());
		ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
		return instance;
	}

	/**
	 * Only the activity reference is injected into the sign-in view.
	 */
	private SignInView injectSignInViewMembers(SignInView instance) {
		SignInViewInjector.setActivity(instance, baseActivityProvider.get());
		return instance;
	}

	/**
	 * Repeats the four base assignments instead of delegating to injectBaseMembers, then sets the
	 * presenter. Calling it twice on one activity replaces the presenter with whatever the module
	 * returns next, while the AppRouter remains the same object.
	 */
	private BankDetailsActivity injectBankDetailsMembers(BankDetailsActivity instance) {
		ViewFieldInjector.setAnalytics(instance, Preconditions.checkNotNull(appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setCustomer(instance, Preconditions.checkNotNull(appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
		ViewFieldInjector.setPresenter(instance, viewHelperProvider.get());
		ViewFieldInjector.setAccount(instance, Preconditions.checkNotNull(appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
		// Runs after the base fields, so a null repository or a null presenter leaves the activity
		// with its base fields set and its presenter field unchanged.
		BankDetailsMembersInjector.injectPresenter(instance, createPresenter());
		return instance;
	}

	/**
	 * Each get() returns getFeatureFlags() after a null check; no instance is kept between calls.
	 */
	private static class BankDetailsDatabaseProvider implements Provider<AppVersionChecker> {
		private final AppComponent appComponent;

		BankDetailsDatabaseProvider(AppComponent appComponent) {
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
	private static class BankDetailsMoneyProvider implements Provider<SessionController> {
		private final AppComponent appComponent;

		BankDetailsMoneyProvider(AppComponent appComponent) {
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
	 * Backed by getCustomerStore, the same accessor used for the customer field in both injectors.
	 */
	private static class BankDetailsCustomerProvider implements Provider<CustomerAclGate> {
		private final AppComponent appComponent;

		BankDetailsCustomerProvider(AppComponent appComponent) {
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
	private static class BankDetailsCustomerAccountProvider implements Provider<CustomerManager> {
		private final AppComponent appComponent;

		BankDetailsCustomerAccountProvider(AppComponent appComponent) {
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
	private static class BankDetailsStorageProvider implements Provider<LockScreenManager> {
		private final AppComponent appComponent;

		BankDetailsStorageProvider(AppComponent appComponent) {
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
	private static class BankDetailsSchedulerProvider implements Provider<AppPreferencesRepository> {
		private final AppComponent appComponent;

		BankDetailsSchedulerProvider(AppComponent appComponent) {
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
	 * Collects the three required inputs; each setter rejects null at once with a
	 * NullPointerException, and build() reports whichever input is still unset.
	 */
	public static final class BankDetailsComponentBuilder {
		private ActivityHolder activityModule;

		private BankDetailsPresenterProvider bankDetailsModule;

		private AppComponent appComponent;

		private BankDetailsComponentBuilder() {
		}

		public BankDetailsView build() {
			// Checks run in this order, so with nothing set the error names ActivityHolder; with
			// only activityModule and appComponent set, the message is the canonical name of
			// BankDetailsPresenterProvider followed by must be set.
			if (activityModule == null) {
				throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
			}
			if (bankDetailsModule == null) {
				throw new IllegalStateException(BankDetailsPresenterProvider.class.getCanonicalName() + " must be set");
			}
			if (appComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			// The builder is passed whole, and initialize copies what it needs from it.
			return new BankDetailsComponentImpl(this);
		}

		/**
		 * Setters return the builder so calls can be chained before build().
		 */
		public BankDetailsComponentBuilder setActivityModule(ActivityHolder activityModule) {
			this.activityModule = Preconditions.checkNotNull(activityModule);
			return this;
		}

		public BankDetailsComponentBuilder setBankDetailsModule(BankDetailsPresenterProvider bankDetailsModule) {
			this.bankDetailsModule = Preconditions.checkNotNull(bankDetailsModule);
			return this;
		}

		public BankDetailsComponentBuilder setAppComponent(AppComponent appComponent) {
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}
	}
}
