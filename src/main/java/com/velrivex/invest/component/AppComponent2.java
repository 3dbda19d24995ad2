/*
 * Builds and holds the application's object graph for dependency injection. The Builder collects
 * the modules, fills in defaults for the store factory and preference module, and passes itself to
 * the private constructor, whose initialize method wires every provider in dependency order so
 * that each provider receives the earlier providers it needs. Most providers are wrapped in
 * DoubleCheck, so wiring creates none of the app objects; the first get() builds an object with
 * its dependencies and caches it for the life of this component. The inject methods set these
 * shared objects on instances Android creates, and the getters hand them to other callers, a few
 * building a fresh object on each call.
 */
package com.velrivex.invest.component;

import android.content.Context;

import com.velrivex.apipay.CircleApi;
import com.velrivex.apipay.di.ApiModule;
import com.velrivex.apipay.di.ApiModule_AclServiceFactory;
import com.velrivex.apipay.di.ApiModule_AnalyticsServiceFactory;
import com.velrivex.apipay.di.ApiModule_ArticleServiceFactory;
import com.velrivex.apipay.di.ApiModule_BanksServiceFactory;
import com.velrivex.apipay.di.ApiModule_CardServiceFactory;
import com.velrivex.apipay.di.ApiModule_CircleApiFactory;
import com.velrivex.apipay.di.ApiModule_CollectionServiceFactory;
import com.velrivex.apipay.di.ApiModule_CurrencyServiceFactory;
import com.velrivex.apipay.di.ApiModule_CustomerServiceFactory;
import com.velrivex.apipay.di.ApiModule_DeviceServiceFactory;
import com.velrivex.apipay.di.ApiModule_FeedServiceFactory;
import com.velrivex.apipay.di.ApiModule_HistoricalServiceFactory;
import com.velrivex.apipay.di.ApiModule_IdentityServiceFactory;
import com.velrivex.apipay.di.ApiModule_IdvServiceFactory;
import com.velrivex.apipay.di.ApiModule_IntradayServiceFactory;
import com.velrivex.apipay.di.ApiModule_OnChainServiceFactory;
import com.velrivex.apipay.di.ApiModule_OrderServiceFactory;
import com.velrivex.apipay.di.ApiModule_PasswordServiceFactory;
import com.velrivex.apipay.di.ApiModule_PortfolioServiceFactory;
import com.velrivex.apipay.di.ApiModule_QuoteServiceFactory;
import com.velrivex.apipay.di.ApiModule_RatesServiceFactory;
import com.velrivex.apipay.di.ApiModule_RemoteConfigFactory;
import com.velrivex.apipay.di.ApiModule_SessionServiceFactory;
import com.velrivex.apipay.di.ApiModule_TagsServiceFactory;
import com.velrivex.apipay.di.ApiModule_TransactionsServiceFactory;
import com.velrivex.apipay.di.ApiModule_TransferRemoteStoreFactory;
import com.velrivex.invest.AndroidApplication;
import com.velrivex.invest.ApplicationMembersInjector;
import com.velrivex.invest.InstanceIdService;
import com.velrivex.invest.ServiceMembersInjector;
import com.velrivex.invest.b.placeholder.PlaceholderModule;
import com.velrivex.invest.di.module.AnalyticsEventFactory;
import com.velrivex.invest.di.module.AnalyticsEventsFactory;
import com.velrivex.invest.di.module.AnalyticsSinkFactory;
import com.velrivex.invest.di.module.AnalyticsSourceFactory;
import com.velrivex.invest.di.module.AnalyticsTrackerFactory;
import com.velrivex.invest.di.module.AppModule;
import com.velrivex.invest.di.module.SettingsFactory;
import com.velrivex.invest.di.module.ContextFactory;
import com.velrivex.invest.di.module.InvoiceServiceFactory;
import com.velrivex.invest.di.module.LedgerServiceFactory;
import com.velrivex.invest.di.module.MoshiFactory;
import com.velrivex.invest.di.module.OkHttpClientFactory;
import com.velrivex.invest.di.module.OrderServiceFactory;
import com.velrivex.invest.di.module.PayoutServiceFactory;
import com.velrivex.invest.di.module.PreferenceModule;
import com.velrivex.invest.di.module.ProvideAccountFactory;
import com.velrivex.invest.di.module.ProvideBalanceFactory;
import com.velrivex.invest.di.module.ProvideOrderFactory;
import com.velrivex.invest.di.module.ProvidePortfolioFactory;
import com.velrivex.invest.di.module.ProvideProfileFactory;
import com.velrivex.invest.di.module.ProvideTransactionFactory;
import com.velrivex.invest.di.module.ProvideWalletFactory;
import com.velrivex.invest.di.module.ReportServiceFactory;
import com.velrivex.invest.di.module.StatementServiceFactory;
import com.velrivex.invest.format.MoneyDisplayMapper;
import com.velrivex.invest.domain.CacheFactory;
import com.velrivex.invest.domain.DataStatusStore;
import com.velrivex.invest.domain.PairCallback;
import com.velrivex.invest.domain.PortfolioCallback;
import com.velrivex.invest.domain.analytics.AnalyticsFactory;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.analytics.attribution.AttributionTracker;
import com.velrivex.invest.domain.analytics.providers.AdjustProvider;
import com.velrivex.invest.domain.analytics.providers.CrashReporter;
import com.velrivex.invest.domain.analytics.providers.FacebookProvider;
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider;
import com.velrivex.invest.domain.analytics.providers.TrackingSink;
import com.velrivex.invest.domain.sessions.ArticleRepository;
import com.velrivex.invest.domain.sessions.SessionFactory;
import com.velrivex.invest.domain.sessions.service.ArticleService;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.balance.LedgerFactory;
import com.velrivex.invest.domain.balances.source.BalanceRepository;
import com.velrivex.invest.domain.balances.source.BalanceStreamSource;
import com.velrivex.invest.domain.banks.BankAccountRepository;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.banks.BankService;
import com.velrivex.invest.domain.banks.BanksFactory;
import com.velrivex.invest.domain.rates.CardService;
import com.velrivex.invest.domain.rates.CardStore;
import com.velrivex.invest.domain.rates.RateFactory;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.chart.DashboardAssembler;
import com.velrivex.invest.domain.chart.remote.ChartCache;
import com.velrivex.invest.domain.chart.remote.HistoricalRateService;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.collections.PricingProvider;
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.currency.OrderAssembler;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource;
import com.velrivex.invest.domain.customers.AclService;
import com.velrivex.invest.domain.customers.AclStore;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.customers.CustomerFactory;
import com.velrivex.invest.domain.customers.CustomerSummaryFactory;
import com.velrivex.invest.domain.customers.data.CustomerService;
import com.velrivex.invest.domain.customers.data.CustomerStore;
import com.velrivex.invest.domain.feed.FeedStateSource;
import com.velrivex.invest.domain.feed.ReportBuilder;
import com.velrivex.invest.domain.cards.api.CardsRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.identity.IdentityManagerFactory;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.identity.service.EmailIdentityService;
import com.velrivex.invest.domain.identity.service.IdentityStore;
import com.velrivex.invest.domain.idv.IdvStatusListener;
import com.velrivex.invest.domain.intraday.IntradayRatesManagerFactory;
import com.velrivex.invest.domain.intraday.IntradayRatesManager;
import com.velrivex.invest.domain.rates.api.IntradayRateApi;
import com.velrivex.invest.domain.rates.api.RateCache;
import com.velrivex.invest.domain.limits.LimitsProviderFactory;
import com.velrivex.invest.domain.limits.LimitsProvider;
import com.velrivex.invest.domain.limits.store.LimitStore;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.lockscreen.LockScreenManagerFactory;
import com.velrivex.invest.domain.markets.MarketsInteractorFactory;
import com.velrivex.invest.domain.markets.MarketsInteractor;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.model.SyncEngineFactory;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import com.velrivex.invest.domain.spend.PerformSpendProcessor;
import com.velrivex.invest.domain.spend.PerformSpendProcessorFactory;
import com.velrivex.invest.domain.spend.OnChainService;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.actions.OrderManagerFactory;
import com.velrivex.invest.domain.order.service.OrderService;
import com.velrivex.invest.domain.order.service.RecurringOrderService;
import com.velrivex.invest.domain.password.PasswordManager;
import com.velrivex.invest.domain.password.StorageFactory;
import com.velrivex.invest.domain.auth.PasswordService;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.portfolio.ReportFactory;
import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository;
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher;
import com.velrivex.invest.domain.quote.GetAvailableBalanceUseCase;
import com.velrivex.invest.domain.quote.QuoteService;
import com.velrivex.invest.domain.quote.WalletServiceFactory;
import com.velrivex.invest.domain.rates2.NotificationFactory;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.rates.source.RateService;
import com.velrivex.invest.domain.rates.source.RateSocket;
import com.velrivex.invest.domain.rates.source.RateStore;
import com.velrivex.invest.domain.registration.DeviceRegistrar;
import com.velrivex.invest.domain.registration.DeviceService;
import com.velrivex.invest.domain.registration.ShippingPlanner;
import com.velrivex.invest.domain.remoteconfig.CheckoutFlow;
import com.velrivex.invest.domain.remoteconfig.RemoteConfigUpdater;
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessorFactory;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor;
import com.velrivex.invest.domain.scan.service.ScanReferenceService;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.auth.session.SessionApi;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.stats.StatsSyncer;
import com.velrivex.invest.domain.stats.store.StatsLocalStore;
import com.velrivex.invest.domain.stats.store.StatsRemoteStore;
import com.velrivex.invest.domain.tags.TagsManager;
import com.velrivex.invest.domain.tags.TransferFactory;
import com.velrivex.invest.domain.tags.service.TagsService;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.domain.transactions.TransactionServiceFactory;
import com.velrivex.invest.domain.transactions.repository.TransactionListener;
import com.velrivex.invest.domain.transactions.repository.TransactionStore;
import com.velrivex.invest.domain.transfer.TransferUseCase;
import com.velrivex.invest.domain.ad.gateway.TransferGateway;
import com.velrivex.invest.domain.portfolio2.PortfolioValuation;
import com.velrivex.invest.domain.valuation.PortfolioValuation_Factory;
import com.velrivex.invest.realm.providers.AccountProvider;
import com.velrivex.invest.realm.providers.AlertProvider;
import com.velrivex.invest.realm.providers.BankProvider;
import com.velrivex.invest.realm.providers.CustomerProfileProvider;
import com.velrivex.invest.realm.providers.CustomerProvider;
import com.velrivex.invest.realm.providers.DashboardProvider;
import com.velrivex.invest.realm.providers.DepositProvider;
import com.velrivex.invest.realm.providers.ExchangeProvider;
import com.velrivex.invest.realm.providers.FundProvider;
import com.velrivex.invest.realm.providers.InvoiceProvider;
import com.velrivex.invest.realm.providers.LimitProvider;
import com.velrivex.invest.realm.providers.LoanProvider;
import com.velrivex.invest.realm.providers.MarketProvider;
import com.velrivex.invest.realm.providers.PaymentProvider;
import com.velrivex.invest.realm.providers.ReportProvider;
import com.velrivex.invest.realm.providers.SettingsProvider;
import com.velrivex.invest.realm.providers.StoreFactory;
import com.velrivex.invest.realm.providers.TaxProvider;
import com.velrivex.invest.realm.providers.TickerProvider;
import com.velrivex.invest.realm.providers.TransactionProvider;
import com.velrivex.invest.ui.InvestService;
import com.velrivex.invest.ui.InvestServiceInjector;
import com.velrivex.invest.ui.article.component.NavigationView;
import com.velrivex.invest.ui.article.component.NavigationViewMembersInjector;
import com.velrivex.invest.ui.explore.cards.RateCardInjector;
import com.velrivex.invest.ui.explore.cards.RateTextView;
import com.velrivex.invest.ui.tag.TagView;
import com.velrivex.invest.ui.tag.TagViewInjector;
import com.velrivex.invest.ui.widget.PricesWidgetFactory;
import com.velrivex.invest.ui.widget.WidgetInjector;
import com.velrivex.invest.ws.WebSocket;
import com.velrivex.invest.ws.di.WsModule;
import com.velrivex.invest.ws.di.WsModule_BalancesSocketFactory;
import com.velrivex.invest.ws.di.WsModule_IoOptionsFactory;
import com.velrivex.invest.ws.di.WsModule_OnboardingSocketFactory;
import com.velrivex.invest.ws.di.WsModule_RateRepositoryFactory;
import com.velrivex.invest.ws.di.WsModule_StatsRepositoryFactory;
import com.velrivex.invest.ws.di.WsModule_TransactionsSocketFactory;
import com.velrivex.invest.ws.di.WsModule_WebsocketFactory;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import io.socket.client.IO;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Every field below is assigned exactly once, inside initialize, and only read afterwards, so a
 * component is fully wired as soon as build() returns. Two components built from the same or
 * different builders share no cached objects.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Session store from the store factory. Most domain providers in initialize take this provider,
   * so they all share one session store per component.
   */
  private Provider<SessionStore> sessionStoreProvider;
  private Provider<CustomerStore> customerStoreProvider;
  private Provider<CrashReporter> crashReporterProvider;
  private Provider<FacebookProvider> facebookProvider;
  private Provider<MixpanelProvider> mixpanelProvider;
  private Provider<AdjustProvider> adjustProvider;
  /**
   * Cached list of tracking sinks built from the app module and the four analytics providers
   * declared just above. The list holds the same cached objects that are also handed out on their
   * own, such as the one injected into the application as its event sink.
   */
  private Provider<List<TrackingSink>> trackingSinksProvider;
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<AppPreferencesRepository> appPreferencesRepositoryProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<Moshi> moshiProvider;
  /**
   * Two PairCallback sources, one from the app module and one from the store factory. They are
   * only consumed through pairCallbackSetProvider, which feeds them to the API client.
   */
  private Provider<PairCallback> pairCallbackProvider;
  private Provider<PairCallback> otherPairCallbackProvider;
  /**
   * Not cached itself: SetFactory assembles a new set from the two cached callbacks on each get().
   * With two distinct callbacks the set has 2 elements; if both returned equal objects the set
   * would hold only 1.
   */
  private Provider<Set<PairCallback>> pairCallbackSetProvider;
  private Provider<IdentityStore> identityStoreProvider;
  private Provider<LimitStore> limitStoreProvider;
  /**
   * A plain factory, not wrapped in DoubleCheck, so every get() goes back to the preference module
   * instead of reusing one instance. Both the dashboard callback and the identity manager receive
   * this same factory object.
   */
  private LedgerServiceFactory ledgerServiceFactory;
  private Provider<PortfolioCallback> portfolioCallbackProvider;
  /**
   * One-element set wrapping the dashboard callback, passed to the API client alongside the pair
   * callback set.
   */
  private Provider<Set<PortfolioCallback>> portfolioCallbackSetProvider;
  /**
   * Root API client. Each ApiModule service provider in initialize is derived from this provider,
   * so the first service lookup builds the client, its HTTP client, Moshi and both callback sets.
   */
  private Provider<CircleApi> circleApiProvider;
  private Provider<AttributionTracker> attributionTrackerProvider;
  private Provider<BalanceRepository> balanceRepositoryProvider;
  private Provider<CurrencyLocalStore> currencyLocalStoreProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<SessionApi> sessionServiceProvider;
  /**
   * Holds the SessionController built by the auth2 SettingsFactory. getAppInfo returns it, and it
   * is injected into both the application and InvestService, so they share one instance.
   */
  private Provider<SessionController> ledgerProvider;
  private Provider<RemoteConfigService> remoteConfigProvider;
  /**
   * OrderServiceFactory over the preference store. Like the eleven factory fields after it, it is
   * not cached, so each get() asks the preference module again. This one and invoiceServiceFactory
   * also feed featureFlagsProvider.
   */
  private OrderServiceFactory prefsModule;
  private InvoiceServiceFactory invoiceServiceFactory;
  private ReportServiceFactory reportServiceFactory;
  private ProvideOrderFactory provideOrderFactory;
  private ProvidePortfolioFactory providePortfolioFactory;
  private ProvideTransactionFactory provideTransactionFactory;
  private StatementServiceFactory statementServiceFactory;
  private PayoutServiceFactory payoutServiceFactory;
  private ProvideBalanceFactory provideBalanceFactory;
  private ProvideWalletFactory provideWalletFactory;
  private ProvideAccountFactory provideAccountFactory;
  private ProvideProfileFactory provideProfileFactory;
  /**
   * Remote config updater, built from the remote config service and all twelve preference
   * factories. Both the socket options and InvestService read it.
   */
  private Provider<RemoteConfigUpdater> remoteConfigUpdaterProvider;
  private Provider<IO.Options> ioOptionsProvider;
  /**
   * One web socket per component. The balance, onboarding, rate, transaction and stats socket
   * sources are each built on it together with Moshi, so they share its connection settings.
   */
  private Provider<WebSocket> webSocketProvider;
  private Provider<AclService> aclServiceProvider;
  private Provider<AclStore> aclStoreProvider;
  /**
   * Access gate over the ACL service, ACL store and session store. It is returned by
   * getCustomerStore, injected into InvestService and also needed by the scan reference processor.
   */
  private Provider<CustomerAclGate> customerAclGateProvider;
  private Provider<RateStore> rateStoreProvider;
  private Provider<BalanceStreamSource> balanceStreamSourceProvider;
  private Provider<CurrencyRemoteSource> currencyRemoteSourceProvider;
  private Provider<CurrencyRepository> currencyRepositoryProvider;
  private Provider<BalanceStreams> balanceStreamsProvider;
  private Provider<BankService> bankServiceProvider;
  private Provider<BankAccountRepository> bankAccountRepositoryProvider;
  private Provider<RecurringOrderService> recurringOrderServiceProvider;
  private Provider<BankEpics> bankEpicsProvider;
  private Provider<CustomerService> customerServiceProvider;
  private Provider<CustomerManager> customerEffectsProvider;
  private Provider<DeviceService> deviceServiceProvider;
  private Provider<DeviceRegistrar> deviceRegistrarProvider;
  private Provider<ScanReferenceService> scanReferenceServiceProvider;
  private Provider<IdvStatusListener> idvStatusListenerProvider;
  private Provider<ScanReferenceProcessor> scanReferenceProcessorProvider;
  private Provider<RateService> rateServiceProvider;
  private Provider<RateSocket> rateSocketProvider;
  private Provider<RateRepository> rateRepositoryProvider;
  private Provider<HistoricalRateService> historicalRateServiceProvider;
  private Provider<ChartCache> chartCacheProvider;
  private Provider<RateCache> rateCacheProvider;
  private Provider<IntradayRateApi> intradayRateApiProvider;
  private Provider<IntradayRatesManager> intradayRatesManagerProvider;
  private Provider<ChartManager> chartManagerProvider;
  private Provider<PortfolioFetcher> portfolioFetcherProvider;
  private Provider<CostBaseRepository> costBaseRepositoryProvider;
  private Provider<TransactionStore> transactionStoreProvider;
  private Provider<PortfolioRepository> portfolioRepositoryProvider;
  private Provider<LockScreenManager> lockScreenManagerProvider;
  private Provider<PortfolioValuation> portfolioValuationProvider;
  /**
   * Written out in full because the short name TransactionRepository is imported for the
   * domain.transactions type held in transactionRepositoryProvider.
   */
  private Provider<com.velrivex.invest.domain.transactions.repository.TransactionRepository> transactionServiceProvider;
  private Provider<TransactionListener> transactionSocketProvider;
  /**
   * Single DataStatusStore shared by the order manager and the transaction repository.
   */
  private Provider<DataStatusStore> dataStatusStoreProvider;
  private Provider<QuoteService> quoteServiceProvider;
  private Provider<OrderService> orderServiceProvider;
  /**
   * Written out in full because the short name CollectionRepository is imported for the
   * domain.collections type held in collectionRepositoryProvider. This store-backed repository is
   * used by the order manager, the collection repository, the markets interactor and the feed.
   */
  private Provider<com.velrivex.invest.domain.collection.data.CollectionRepository> collectionDataRepositoryProvider;
  private Provider<OrderManager> orderManagerProvider;
  private Provider<TransactionRepository> transactionRepositoryProvider;
  private Provider<CollectionRemoteSource> collectionRemoteSourceProvider;
  private Provider<CollectionRepository> collectionRepositoryProvider;
  private Provider<CardService> cardServiceProvider;
  private Provider<CardStore> cardStoreProvider;
  private Provider<EmailIdentityService> emailIdentityServiceProvider;
  private Provider<IdentityManager> identityManagerProvider;
  private Provider<LimitsProvider> limitsProvider;
  /**
   * Android context from the app module, used by the password manager and by the feature flags
   * provider.
   */
  private Provider<Context> contextProvider;
  private Provider<PasswordService> passwordServiceProvider;
  private Provider<PasswordManager> passwordManagerProvider;
  private Provider<GetAvailableBalanceUseCase> getAvailableBalanceUseCaseProvider;
  private Provider<MarketsInteractor> marketsInteractorProvider;
  private Provider<TransferGateway> transferRemoteStoreProvider;
  private Provider<StatsRemoteStore> statsRemoteStoreProvider;
  private Provider<StatsLocalStore> statsLocalStoreProvider;
  /**
   * Holds the AppVersionChecker returned by getFeatureFlags. It is built from two of the uncached
   * preference factories and the context.
   */
  private Provider<AppVersionChecker> featureFlagsProvider;
  /**
   * Kept for the get*StringPreference methods, which call the static provide methods directly instead of
   * going through the stored factories.
   */
  private PreferenceModule preferenceModule;
  private Provider<TagsService> tagServiceProvider;
  private Provider<TagsManager> tagRepositoryProvider;
  private Provider<CardsRepository> feedServiceProvider;
  private Provider<FeedStateSource> feedRepositoryProvider;
  private Provider<ArticleService> articleServiceProvider;
  private Provider<ArticleRepository> articleRepositoryProvider;
  private Provider<OnChainService> onChainServiceProvider;
  /**
   * Holds the PerformSpendProcessor built from the session store and the on-chain service.
   */
  private Provider<PerformSpendProcessor> onChainRepositoryProvider;

  /**
   * Private so that a component can only come from Builder.build(), which has already applied
   * defaults and checked the required modules before calling it.
   */
  private AppComponent2(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on each call; builders are never shared between callers.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the current value of the fields passed to it, so
   * a provider must be assigned before any line that passes it on. Moving an assignment below its
   * first use would hand that factory null instead of a provider.
   */
  private void initialize(final Builder builder) {
    // Every store-backed provider reads builder.storeFactory, which build() has set to a default
    // when none was given, so it is never null here.
    this.sessionStoreProvider = DoubleCheck.provider(PaymentProvider.create(builder.storeFactory));
    this.customerStoreProvider =
        DoubleCheck.provider(CustomerProfileProvider.create(builder.storeFactory));
    this.crashReporterProvider =
        DoubleCheck.provider(AnalyticsSourceFactory.create(builder.appModule));
    this.facebookProvider =
        DoubleCheck.provider(AnalyticsEventFactory.create(builder.appModule));
    this.mixpanelProvider =
        DoubleCheck.provider(AnalyticsSinkFactory.create(builder.appModule));
    this.adjustProvider =
        DoubleCheck.provider(AnalyticsTrackerFactory.create(builder.appModule));
    // The list provider captures the four provider objects, not their values. None of the
    // analytics providers is created until the list or one of them is first requested.
    this.trackingSinksProvider =
        DoubleCheck.provider(
            AnalyticsEventsFactory.create(
                builder.appModule,
                crashReporterProvider,
                facebookProvider,
                mixpanelProvider,
                adjustProvider));
    // The preference store is wired early because the app preferences repository, every preference
    // factory, the device registrar and the markets interactor all depend on it.
    this.preferenceStoreProvider =
        DoubleCheck.provider(TickerProvider.create(builder.storeFactory));
    this.appPreferencesRepositoryProvider =
        DoubleCheck.provider(SyncEngineFactory.create(preferenceStoreProvider));
    this.okHttpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.appModule));
    this.moshiProvider = DoubleCheck.provider(MoshiFactory.create(builder.appModule));
    this.pairCallbackProvider =
        DoubleCheck.provider(SettingsFactory.create(builder.appModule));
    this.otherPairCallbackProvider =
        DoubleCheck.provider(SettingsProvider.create(builder.storeFactory));
    // The builder arguments reserve room for 2 individual providers and 0 collection providers,
    // matching the two addProvider calls. Keep the counts in step when adding or removing a
    // contributor.
    this.pairCallbackSetProvider =
        SetFactory.<PairCallback>builder(2, 0)
            .addProvider(pairCallbackProvider)
            .addProvider(otherPairCallbackProvider)
            .build();
    this.identityStoreProvider = DoubleCheck.provider(LoanProvider.create(builder.storeFactory));
    this.limitStoreProvider = DoubleCheck.provider(MarketProvider.create(builder.storeFactory));
    // builder.preferenceModule is non-null at this point, because build() fills in a default
    // before the constructor runs.
    this.ledgerServiceFactory =
        LedgerServiceFactory.create(builder.preferenceModule, preferenceStoreProvider);
    // The dashboard callback depends on the identity, limit and session stores and the ledger
    // factory, so all four are assigned before this line.
    this.portfolioCallbackProvider =
        DoubleCheck
            .provider(DashboardProvider.create(builder.storeFactory, identityStoreProvider,
                limitStoreProvider, sessionStoreProvider, ledgerServiceFactory));
    // 1 individual provider and 0 collection providers, giving a set with exactly one callback.
    this.portfolioCallbackSetProvider =
        SetFactory.<PortfolioCallback>builder(1, 0)
            .addProvider(portfolioCallbackProvider)
            .build();
    // First API-backed provider. Every ApiModule service provider that follows takes this one, so
    // it must stay above them.
    this.circleApiProvider =
        DoubleCheck.provider(
            ApiModule_CircleApiFactory.create(
                builder.apiModule,
                okHttpClientProvider,
                moshiProvider,
                pairCallbackSetProvider,
                portfolioCallbackSetProvider));
    // The attribution tracker comes from the API client and is needed by the analytics manager
    // three assignments below.
    this.attributionTrackerProvider =
        DoubleCheck.provider(ApiModule_AnalyticsServiceFactory.create(builder.apiModule, circleApiProvider));
    this.balanceRepositoryProvider =
        DoubleCheck.provider(AccountProvider.create(builder.storeFactory));
    this.currencyLocalStoreProvider =
        DoubleCheck.provider(FundProvider.create(builder.storeFactory));
    // The analytics manager takes seven inputs, two of them assigned on the two lines just before
    // it. Many later providers depend on it, so it sits ahead of all of them.
    this.analyticsManagerProvider =
        DoubleCheck.provider(
            AnalyticsFactory.create(
                sessionStoreProvider,
                customerStoreProvider,
                trackingSinksProvider,
                appPreferencesRepositoryProvider,
                attributionTrackerProvider,
                balanceRepositoryProvider,
                currencyLocalStoreProvider));
    this.sessionServiceProvider =
        DoubleCheck.provider(ApiModule_SessionServiceFactory.create(builder.apiModule, circleApiProvider));
    // Fully qualified because the di.module SettingsFactory is imported under the short name. This
    // assignment builds the SessionController from analytics, the separately cached sink from the
    // analytics providers, app preferences, the session API and the session store.
    this.ledgerProvider =
        DoubleCheck.provider(
            com.velrivex.invest.domain.auth2.SettingsFactory.create(
                analyticsManagerProvider,
                mixpanelProvider,
                appPreferencesRepositoryProvider,
                sessionServiceProvider,
                sessionStoreProvider));
    this.remoteConfigProvider =
        DoubleCheck.provider(ApiModule_RemoteConfigFactory.create(builder.apiModule, circleApiProvider));
    // Twelve preference factories follow, each made from the preference module and the preference
    // store, and none of them cached. The remote config updater, the socket options, the customer
    // manager and the feature flags provider hold these factory objects.
    this.prefsModule =
        OrderServiceFactory.create(
            builder.preferenceModule, preferenceStoreProvider);
    this.invoiceServiceFactory =
        InvoiceServiceFactory.create(
            builder.preferenceModule, preferenceStoreProvider);
    this.reportServiceFactory =
        ReportServiceFactory.create(builder.preferenceModule, preferenceStoreProvider);
    this.provideOrderFactory =
        ProvideOrderFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.providePortfolioFactory =
        ProvidePortfolioFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.provideTransactionFactory =
        ProvideTransactionFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.statementServiceFactory =
        StatementServiceFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.payoutServiceFactory =
        PayoutServiceFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.provideBalanceFactory =
        ProvideBalanceFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.provideWalletFactory =
        ProvideWalletFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.provideAccountFactory =
        ProvideAccountFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    this.provideProfileFactory =
        ProvideProfileFactory
            .create(builder.preferenceModule, preferenceStoreProvider);
    // Receives the remote config service and all twelve preference factories in one call, so it
    // must come after every one of them.
    this.remoteConfigUpdaterProvider =
        DoubleCheck
            .provider(CheckoutFlow.of(remoteConfigProvider, prefsModule,
                invoiceServiceFactory,
                reportServiceFactory, provideOrderFactory, providePortfolioFactory,
                provideTransactionFactory,
                statementServiceFactory, payoutServiceFactory, provideBalanceFactory,
                provideWalletFactory,
                provideAccountFactory, provideProfileFactory));
    // Socket options depend on the HTTP client, the remote config updater and four of the
    // preference factories. The web socket on the next line is built from these options alone.
    this.ioOptionsProvider =
        DoubleCheck.provider(
            WsModule_IoOptionsFactory.create(
                builder.wsModule,
                okHttpClientProvider,
                remoteConfigUpdaterProvider,
                provideOrderFactory,
                providePortfolioFactory,
                provideTransactionFactory,
                statementServiceFactory));
    this.webSocketProvider =
        DoubleCheck.provider(WsModule_WebsocketFactory.create(builder.wsModule, ioOptionsProvider));
    this.aclServiceProvider =
        DoubleCheck.provider(ApiModule_AclServiceFactory.create(builder.apiModule, circleApiProvider));
    this.aclStoreProvider = DoubleCheck.provider(CustomerProvider.create(builder.storeFactory));
    // The ACL service, ACL store and session store are all assigned above; the scan reference
    // processor below depends on this gate, so the gate must stay ahead of it.
    this.customerAclGateProvider =
        DoubleCheck.provider(
            CustomerFactory.create(
                aclServiceProvider,
                aclStoreProvider,
                sessionStoreProvider));
    this.rateStoreProvider = DoubleCheck.provider(ExchangeProvider.create(builder.storeFactory));
    // The balance stream source needs the web socket and Moshi; later socket sources follow the
    // same pattern.
    this.balanceStreamSourceProvider =
        DoubleCheck.provider(
            WsModule_BalancesSocketFactory.create(builder.wsModule, webSocketProvider, moshiProvider));
    this.currencyRemoteSourceProvider =
        DoubleCheck.provider(ApiModule_CurrencyServiceFactory.create(builder.apiModule, circleApiProvider));
    // The currency repository combines the local store, the remote service, the session store and
    // app preferences. Many later providers and several getters read it.
    this.currencyRepositoryProvider =
        DoubleCheck.provider(
            OrderAssembler.of(
                currencyLocalStoreProvider,
                currencyRemoteSourceProvider,
                sessionStoreProvider,
                appPreferencesRepositoryProvider));
    // Balance streams combine analytics, currency and rate stores, the session, the balance socket
    // source, the balance repository and the currency repository. The portfolio valuation provider
    // further down depends on this one.
    this.balanceStreamsProvider =
        DoubleCheck.provider(
            LedgerFactory.create(
                analyticsManagerProvider,
                currencyLocalStoreProvider,
                rateStoreProvider,
                sessionStoreProvider,
                balanceStreamSourceProvider,
                balanceRepositoryProvider,
                currencyRepositoryProvider));
    // Unlike the other API service providers, the banks service also receives the analytics
    // manager.
    this.bankServiceProvider =
        DoubleCheck.provider(
            ApiModule_BanksServiceFactory.create(
                builder.apiModule, circleApiProvider, analyticsManagerProvider));
    this.bankAccountRepositoryProvider =
        DoubleCheck.provider(BankProvider.create(builder.storeFactory));
    this.recurringOrderServiceProvider =
        DoubleCheck.provider(ReportProvider.create(builder.storeFactory));
    // Bank logic over the banks service, bank account repository, session, analytics and the
    // store-backed recurring order service assigned just above.
    this.bankEpicsProvider =
        DoubleCheck.provider(
            BanksFactory.create(
                bankServiceProvider,
                bankAccountRepositoryProvider,
                sessionStoreProvider,
                analyticsManagerProvider,
                recurringOrderServiceProvider));
    this.customerServiceProvider =
        DoubleCheck.provider(ApiModule_CustomerServiceFactory.create(builder.apiModule, circleApiProvider));
    // The customer manager receives reportServiceFactory, one of the uncached preference
    // factories, along with the customer service and stores.
    this.customerEffectsProvider =
        DoubleCheck.provider(
            CustomerSummaryFactory.create(
                analyticsManagerProvider,
                mixpanelProvider,
                customerServiceProvider,
                customerStoreProvider,
                sessionStoreProvider,
                reportServiceFactory));
    this.deviceServiceProvider =
        DoubleCheck.provider(ApiModule_DeviceServiceFactory.create(builder.apiModule, circleApiProvider));
    // The device registrar is shared by InvestService and InstanceIdService injection, so both
    // receive the same instance.
    this.deviceRegistrarProvider =
        DoubleCheck.provider(
            ShippingPlanner.of(
                deviceServiceProvider,
                sessionStoreProvider,
                preferenceStoreProvider));
    this.scanReferenceServiceProvider =
        DoubleCheck.provider(ApiModule_IdvServiceFactory.create(builder.apiModule, circleApiProvider));
    // Onboarding status listener built on the shared web socket; the scan reference processor on
    // the next assignment consumes it.
    this.idvStatusListenerProvider =
        DoubleCheck.provider(
            WsModule_OnboardingSocketFactory.create(
                builder.wsModule, webSocketProvider, moshiProvider));
    // The scan reference processor needs the identity verification service, the customer service,
    // session, analytics, the onboarding listener and the access gate, so it is placed after all
    // of them.
    this.scanReferenceProcessorProvider =
        DoubleCheck.provider(
            ScanReferenceProcessorFactory.create(
                scanReferenceServiceProvider,
                customerServiceProvider,
                sessionStoreProvider,
                analyticsManagerProvider,
                idvStatusListenerProvider,
                customerAclGateProvider));
    this.rateServiceProvider =
        DoubleCheck.provider(ApiModule_RatesServiceFactory.create(builder.apiModule, circleApiProvider));
    this.rateSocketProvider =
        DoubleCheck.provider(
            WsModule_RateRepositoryFactory.create(
                builder.wsModule, webSocketProvider, moshiProvider));
    // The rate repository combines the rate store, the REST rate service, the rate socket and the
    // session store.
    this.rateRepositoryProvider =
        DoubleCheck.provider(
            NotificationFactory.create(
                rateStoreProvider,
                rateServiceProvider,
                rateSocketProvider,
                sessionStoreProvider));
    this.historicalRateServiceProvider =
        DoubleCheck.provider(ApiModule_HistoricalServiceFactory.create(builder.apiModule, circleApiProvider));
    // Chart cache and rate cache both come from the store factory and feed the chart manager; the
    // rate cache also feeds the intraday rates manager.
    this.chartCacheProvider = DoubleCheck.provider(InvoiceProvider.create(builder.storeFactory));
    this.rateCacheProvider = DoubleCheck.provider(LimitProvider.create(builder.storeFactory));
    this.intradayRateApiProvider =
        DoubleCheck.provider(ApiModule_IntradayServiceFactory.create(builder.apiModule, circleApiProvider));
    // The intraday rates manager reads the intraday API, the rate cache and the session store.
    this.intradayRatesManagerProvider =
        DoubleCheck.provider(
            IntradayRatesManagerFactory.create(intradayRateApiProvider, rateCacheProvider, sessionStoreProvider));
    // The chart manager takes eleven inputs, including both the intraday API and the intraday
    // rates manager built from that same API, so both must already be assigned.
    this.chartManagerProvider =
        DoubleCheck.provider(
            DashboardAssembler.of(
                historicalRateServiceProvider,
                chartCacheProvider,
                rateCacheProvider,
                intradayRateApiProvider,
                intradayRatesManagerProvider,
                currencyLocalStoreProvider,
                analyticsManagerProvider,
                appPreferencesRepositoryProvider,
                rateStoreProvider,
                sessionStoreProvider,
                currencyRepositoryProvider));
    this.portfolioFetcherProvider =
        DoubleCheck.provider(ApiModule_PortfolioServiceFactory.create(builder.apiModule, circleApiProvider));
    this.costBaseRepositoryProvider =
        DoubleCheck.provider(TaxProvider.create(builder.storeFactory));
    this.transactionStoreProvider =
        DoubleCheck.provider(TransactionProvider.create(builder.storeFactory));
    // The portfolio repository combines the portfolio service with the cost base, rate, balance,
    // transaction and currency stores and the session.
    this.portfolioRepositoryProvider =
        DoubleCheck.provider(
            ReportFactory.create(
                sessionStoreProvider,
                portfolioFetcherProvider,
                costBaseRepositoryProvider,
                rateStoreProvider,
                balanceRepositoryProvider,
                transactionStoreProvider,
                currencyLocalStoreProvider));
    this.lockScreenManagerProvider =
        DoubleCheck.provider(
            LockScreenManagerFactory.create(
                appPreferencesRepositoryProvider, sessionStoreProvider, analyticsManagerProvider));
    // Portfolio valuation depends on balanceStreamsProvider, so it must follow that assignment.
    this.portfolioValuationProvider =
        DoubleCheck.provider(
            PortfolioValuation_Factory.create(
                currencyLocalStoreProvider, rateStoreProvider, balanceStreamsProvider));
    this.transactionServiceProvider =
        DoubleCheck.provider(ApiModule_TransactionsServiceFactory.create(builder.apiModule, circleApiProvider));
    this.transactionSocketProvider =
        DoubleCheck.provider(
            WsModule_TransactionsSocketFactory.create(
                builder.wsModule, webSocketProvider, moshiProvider));
    // CacheFactory.getInstance() supplies the factory, and wrapping it in DoubleCheck keeps one
    // DataStatusStore for the order manager and the transaction repository.
    this.dataStatusStoreProvider = DoubleCheck.provider(CacheFactory.getInstance());
    this.quoteServiceProvider =
        DoubleCheck.provider(ApiModule_QuoteServiceFactory.create(builder.apiModule, circleApiProvider));
    // The order service provider takes the quote service as well as the API client, so the quote
    // service is wired just before it.
    this.orderServiceProvider =
        DoubleCheck.provider(
            ApiModule_OrderServiceFactory.create(builder.apiModule, circleApiProvider, quoteServiceProvider));
    this.collectionDataRepositoryProvider =
        DoubleCheck.provider(DepositProvider.create(builder.storeFactory));
    // The order manager takes eleven inputs; the transaction repository below depends on it, so
    // the order manager comes first.
    this.orderManagerProvider =
        DoubleCheck.provider(
            OrderManagerFactory.create(
                analyticsManagerProvider,
                balanceRepositoryProvider,
                currencyLocalStoreProvider,
                orderServiceProvider,
                quoteServiceProvider,
                sessionStoreProvider,
                recurringOrderServiceProvider,
                customerStoreProvider,
                collectionDataRepositoryProvider,
                dataStatusStoreProvider,
                currencyRepositoryProvider));
    // The transaction repository joins the store, the REST service, the transaction socket, the
    // currency store, the session, the data status store and the order manager.
    this.transactionRepositoryProvider =
        DoubleCheck.provider(
            TransactionServiceFactory.create(
                transactionStoreProvider,
                transactionServiceProvider,
                transactionSocketProvider,
                currencyLocalStoreProvider,
                sessionStoreProvider,
                dataStatusStoreProvider,
                orderManagerProvider));
    this.collectionRemoteSourceProvider =
        DoubleCheck.provider(ApiModule_CollectionServiceFactory.create(builder.apiModule, circleApiProvider));
    // The collection repository merges the remote collection service with the store-backed
    // collection data repository, the session and the currency repository.
    this.collectionRepositoryProvider =
        DoubleCheck.provider(
            PricingProvider.of(
                collectionRemoteSourceProvider,
                collectionDataRepositoryProvider,
                sessionStoreProvider,
                currencyRepositoryProvider));
    this.cardServiceProvider =
        DoubleCheck.provider(ApiModule_CardServiceFactory.create(builder.apiModule, circleApiProvider));
    // The card store reads the card service, the session and the bank account repository.
    this.cardStoreProvider =
        DoubleCheck.provider(
            RateFactory.create(
                cardServiceProvider, sessionStoreProvider, bankAccountRepositoryProvider));
    this.emailIdentityServiceProvider =
        DoubleCheck.provider(ApiModule_IdentityServiceFactory.create(builder.apiModule, circleApiProvider));
    // The identity manager receives the same uncached ledgerServiceFactory as the dashboard
    // callback.
    this.identityManagerProvider =
        DoubleCheck.provider(
            IdentityManagerFactory.create(
                identityStoreProvider,
                sessionStoreProvider,
                emailIdentityServiceProvider,
                ledgerServiceFactory));
    this.limitsProvider = DoubleCheck.provider(LimitsProviderFactory.create(limitStoreProvider));
    // The context comes from the app module; the password manager and the feature flags provider
    // both use it.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.passwordServiceProvider =
        DoubleCheck.provider(ApiModule_PasswordServiceFactory.create(builder.apiModule, circleApiProvider));
    this.passwordManagerProvider =
        DoubleCheck.provider(
            StorageFactory.create(
                contextProvider, passwordServiceProvider, sessionStoreProvider));
    // The available balance use case reads the quote service, the currency local store and the
    // session.
    this.getAvailableBalanceUseCaseProvider =
        DoubleCheck.provider(
            WalletServiceFactory.create(
                quoteServiceProvider,
                currencyLocalStoreProvider,
                sessionStoreProvider));
    // The markets interactor takes seven inputs, among them the preference store directly and the
    // app preferences repository built on it.
    this.marketsInteractorProvider =
        DoubleCheck.provider(
            MarketsInteractorFactory.create(
                currencyLocalStoreProvider,
                rateStoreProvider,
                preferenceStoreProvider,
                analyticsManagerProvider,
                collectionDataRepositoryProvider,
                appPreferencesRepositoryProvider,
                currencyRepositoryProvider));
    this.transferRemoteStoreProvider =
        DoubleCheck.provider(ApiModule_TransferRemoteStoreFactory.create(builder.apiModule, circleApiProvider));
    // The stats remote store is another web socket source; it and the store-backed stats local
    // store are only read by createStatsSyncer.
    this.statsRemoteStoreProvider =
        DoubleCheck
            .provider(WsModule_StatsRepositoryFactory.create(builder.wsModule, webSocketProvider, moshiProvider));
    this.statsLocalStoreProvider =
        DoubleCheck
            .provider(AlertProvider.create(builder.storeFactory));
    // Fully qualified because the portfolio ReportFactory is imported under the short name. It
    // receives two uncached preference factories and the context.
    this.featureFlagsProvider =
        DoubleCheck.provider(com.velrivex.invest.domain.reports.ReportFactory.create(prefsModule, invoiceServiceFactory, contextProvider));

    // Copied from the builder here and read only by the get*StringPreference methods. Those run after
    // construction, so it does not matter where in initialize it is assigned.
    this.preferenceModule = builder.preferenceModule;
    this.tagServiceProvider =
        DoubleCheck.provider(ApiModule_TagsServiceFactory.create(builder.apiModule, circleApiProvider));
    // The tags manager depends only on the tags service.
    this.tagRepositoryProvider =
        DoubleCheck.provider(TransferFactory.create(tagServiceProvider));
    this.feedServiceProvider =
        DoubleCheck.provider(ApiModule_FeedServiceFactory.create(builder.apiModule, circleApiProvider));
    // The feed state source combines the feed service, the currency local store and the collection
    // data repository.
    this.feedRepositoryProvider =
        DoubleCheck.provider(
            ReportBuilder.of(
                feedServiceProvider, currencyLocalStoreProvider, collectionDataRepositoryProvider));
    this.articleServiceProvider =
        DoubleCheck.provider(ApiModule_ArticleServiceFactory.create(builder.apiModule, circleApiProvider));
    // The article repository depends only on the article service.
    this.articleRepositoryProvider =
        DoubleCheck.provider(SessionFactory.create(articleServiceProvider));
    this.onChainServiceProvider =
        DoubleCheck.provider(ApiModule_OnChainServiceFactory.create(builder.apiModule, circleApiProvider));
    // Last assignment; nothing in initialize reads the on-chain providers.
    this.onChainRepositoryProvider =
        DoubleCheck.provider(
            PerformSpendProcessorFactory.create(sessionStoreProvider, onChainServiceProvider));
  }

  /**
   * Each public inject method delegates to a private helper that returns the instance. The return
   * value is dropped here because the caller already holds the object.
   */
  @Override
  public void injectApplication(AndroidApplication application) {
    injectApplication2(application);
  }

  @Override
  public void injectInvestService(InvestService service) {
    injectInvestService2(service);
  }

  @Override
  public void injectInstanceIdService(InstanceIdService service) {
    injectInstanceIdService2(service);
  }

  @Override
  public void injectWidget(PricesWidgetFactory widget) {
    injectWidget2(widget);
  }

  @Override
  public void injectRateTextView(RateTextView view) {
    injectRateTextView2(view);
  }

  @Override
  public void injectNavigationView(NavigationView view) {
    injectNavigationView2(view);
  }

  @Override
  public void injectTagView(TagView view) {
    injectTagView2(view);
  }

  /**
   * Returns the cached access gate; the first call builds it along with the ACL service, the API
   * client and the stores it depends on.
   */
  @Override
  public CustomerAclGate getCustomerStore() {
    return customerAclGateProvider.get();
  }

  @Override
  public AnalyticsManager getAnalyticsService() {
    return analyticsManagerProvider.get();
  }

  /**
   * Returns the cached balance streams, which pull in analytics, currency, rate and socket sources
   * on first use.
   */
  @Override
  public BalanceStreams getBankRepository() {
    return balanceStreamsProvider.get();
  }

  @Override
  public BankEpics getBankAccountRepository() {
    return bankEpicsProvider.get();
  }

  @Override
  public CardStore getTransactionRepository() {
    return cardStoreProvider.get();
  }

  @Override
  public CurrencyRepository getFundRepository() {
    return currencyRepositoryProvider.get();
  }

  @Override
  public CustomerManager getCustomerUseCase() {
    return customerEffectsProvider.get();
  }

  @Override
  public IdentityManager getRemoteStore() {
    return identityManagerProvider.get();
  }

  @Override
  public ScanReferenceProcessor getFeatureGate() {
    return scanReferenceProcessorProvider.get();
  }

  @Override
  public LimitsProvider getPollingStore() {
    return limitsProvider.get();
  }

  @Override
  public LockScreenManager getNotificationRepository() {
    return lockScreenManagerProvider.get();
  }

  /**
   * Returns the cached order manager; on first call this also builds the order, quote and data
   * status providers it depends on.
   */
  @Override
  public OrderManager getRateUseCase() {
    return orderManagerProvider.get();
  }

  @Override
  public PasswordManager getSocketStore() {
    return passwordManagerProvider.get();
  }

  @Override
  public GetAvailableBalanceUseCase getTimeProvider() {
    return getAvailableBalanceUseCaseProvider.get();
  }

  @Override
  public RateRepository getIdentityRepository() {
    return rateRepositoryProvider.get();
  }

  @Override
  public MarketsInteractor getAdjustService() {
    return marketsInteractorProvider.get();
  }

  @Override
  public SessionController getAppInfo() {
    return ledgerProvider.get();
  }

  @Override
  public TransactionRepository getTransactionsStore() {
    return transactionRepositoryProvider.get();
  }

  @Override
  public ChartManager getBalanceStore() {
    return chartManagerProvider.get();
  }

  /**
   * Builds a new MoneyDisplayMapper on each call; only its currency and rate repositories are
   * shared. Widget injection calls this, so each injected widget gets its own mapper.
   */
  @Override
  public MoneyDisplayMapper getHttpService() {
    return new MoneyDisplayMapper(currencyRepositoryProvider.get(), rateRepositoryProvider.get());
  }

  /**
   * Builds a new TransferUseCase on each call over six shared objects, including the transfer
   * remote store that no other getter returns.
   */
  @Override
  public TransferUseCase getAdService() {
    return new TransferUseCase(analyticsManagerProvider.get(), transferRemoteStoreProvider.get(),
        sessionStoreProvider.get(), currencyLocalStoreProvider.get(),
        transactionStoreProvider.get(), currencyRepositoryProvider.get());
  }

  /**
   * Builds a new StatsSyncer on each call over the cached stats remote and local stores and the
   * session store. InvestService injection calls this, so each injected service gets its own
   * syncer.
   */
  public StatsSyncer createStatsSyncer() {
    return new StatsSyncer(statsRemoteStoreProvider.get(), statsLocalStoreProvider.get(),
        sessionStoreProvider.get());
  }

  @Override
  public PortfolioRepository getProfileStore() {
    return portfolioRepositoryProvider.get();
  }

  @Override
  public AppPreferencesRepository getRemoteConfigStore() {
    return appPreferencesRepositoryProvider.get();
  }

  @Override
  public AppVersionChecker getFeatureFlags() {
    return featureFlagsProvider.get();
  }

  /**
   * Calls the static provide method directly with the stored preference module and the cached
   * preference store. Nothing is cached here, so each call returns whatever that method builds at
   * that time.
   */
  @Override
  public StringPreference getPayoutPreference() {
    return PayoutServiceFactory.provideNonNull(preferenceModule, preferenceStoreProvider.get());
  }

  /**
   * Same pattern as getPayoutPreference: a direct static call per request, with no cached result.
   */
  @Override
  public StringPreference getWalletPreference() {
    return ProvideWalletFactory.requireNonNullWallet(preferenceModule, preferenceStoreProvider.get());
  }

  /**
   * Direct static call per request; the result is a LongPreference rather than a string
   * preference.
   */
  @Override
  public LongPreference getAccountPreference() {
    return ProvideAccountFactory.requireNonNullAccount(preferenceModule, preferenceStoreProvider.get());
  }

  /**
   * Direct static call per request; the result is a BooleanPreference2.
   */
  @Override
  public BooleanPreference2 getProfilePreference() {
    return ProvideProfileFactory.requireNonNullProfile(preferenceModule, preferenceStoreProvider.get());
  }

  @Override
  public FeedStateSource getFeedRepository() {
    return feedRepositoryProvider.get();
  }

  @Override
  public ArticleRepository getArticleRepository() {
    return articleRepositoryProvider.get();
  }

  @Override
  public CollectionRepository getCollectionRepository() {
    return collectionRepositoryProvider.get();
  }

  /**
   * Requesting these six objects builds analytics, the session controller, the API client, the web
   * socket and their dependencies if they do not yet exist. The same instances are later handed to
   * every other consumer in this component.
   */
  private AndroidApplication injectApplication2(AndroidApplication instance) {
    ApplicationMembersInjector.injectAnalytics(instance, analyticsManagerProvider.get());
    ApplicationMembersInjector.injectSession(instance, ledgerProvider.get());
    ApplicationMembersInjector.injectCircleApi(instance, circleApiProvider.get());
    ApplicationMembersInjector.injectWebSocket(instance, webSocketProvider.get());
    ApplicationMembersInjector.injectMoshi(instance, moshiProvider.get());
    ApplicationMembersInjector.injectEventSink(instance, adjustProvider.get());
    return instance;
  }

  /**
   * On a fresh component this injection builds most of the graph, since each get() first builds
   * that object's dependencies. Every value set here is a shared singleton except the stats
   * syncer, which is created fresh for this instance.
   */
  private InvestService injectInvestService2(InvestService instance) {
    InvestServiceInjector.setCustomer(instance, customerAclGateProvider.get());
    InvestServiceInjector.setWebSocket(instance, webSocketProvider.get());
    InvestServiceInjector.setBalance(instance, balanceStreamsProvider.get());
    InvestServiceInjector.setBank(instance, bankEpicsProvider.get());
    InvestServiceInjector.setCurrency(instance, currencyRepositoryProvider.get());
    InvestServiceInjector.setCustomerRepository(instance, customerEffectsProvider.get());
    InvestServiceInjector.setDevice(instance, deviceRegistrarProvider.get());
    InvestServiceInjector.setIdv(instance, scanReferenceProcessorProvider.get());
    InvestServiceInjector.setRate(instance, rateRepositoryProvider.get());
    InvestServiceInjector.setRemoteConfig(instance, remoteConfigUpdaterProvider.get());
    InvestServiceInjector.setChart(instance, chartManagerProvider.get());
    InvestServiceInjector.setStats(instance, createStatsSyncer());
    InvestServiceInjector.setPortfolio(instance, portfolioRepositoryProvider.get());
    InvestServiceInjector.setLock(instance, lockScreenManagerProvider.get());
    InvestServiceInjector.setPortfolioValuation(instance, portfolioValuationProvider.get());
    InvestServiceInjector.setAccount(instance, ledgerProvider.get());
    InvestServiceInjector.setTransactions(instance, transactionRepositoryProvider.get());
    InvestServiceInjector.setAnalytics(instance, analyticsManagerProvider.get());
    InvestServiceInjector.setRates(instance, orderManagerProvider.get());
    InvestServiceInjector.setCollection(instance, collectionRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets the same device registrar that InvestService receives, so token handling and device
   * registration work on one object.
   */
  private InstanceIdService injectInstanceIdService2(InstanceIdService instance) {
    ServiceMembersInjector.injectTokenStore(instance, deviceRegistrarProvider.get());
    return instance;
  }

  /**
   * setStatus receives a fresh mapper from getHttpService, while the other three values are the
   * shared currency repository, rate repository and app preferences repository.
   */
  private PricesWidgetFactory injectWidget2(PricesWidgetFactory instance) {
    WidgetInjector.setBalance(instance, currencyRepositoryProvider.get());
    WidgetInjector.setRates(instance, rateRepositoryProvider.get());
    WidgetInjector.setStatus(instance, getHttpService());
    WidgetInjector.setTransaction(instance, appPreferencesRepositoryProvider.get());
    return instance;
  }

  /**
   * Both values go through setRate, first the currency repository and then the rate repository;
   * both are shared singletons.
   */
  private RateTextView injectRateTextView2(RateTextView instance) {
    RateCardInjector.setRate(instance, currencyRepositoryProvider.get());
    RateCardInjector.setRate(instance, rateRepositoryProvider.get());
    return instance;
  }

  /**
   * Only analytics is injected into the navigation view.
   */
  private NavigationView injectNavigationView2(NavigationView instance) {
    NavigationViewMembersInjector.injectAnalytics(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * The tag view receives the app preferences repository through injectPresenter.
   */
  private TagView injectTagView2(TagView instance) {
    TagViewInjector.injectPresenter(instance, appPreferencesRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction. Each setter rejects null and returns this builder
   * for chaining, and setting the same module twice keeps the last value. The component reads
   * these fields only while build() runs, so changing the builder afterwards affects only later
   * builds.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private PreferenceModule preferenceModule;

    private WsModule wsModule;

    private StoreFactory storeFactory;

    private Builder() {
    }

    /**
     * Defaults are written back into the builder fields. A second build() on the same builder
     * therefore reuses that StoreFactory and PreferenceModule, but still makes a new component
     * with its own singletons. A missing required module throws IllegalStateException naming its
     * class, for example "com.velrivex.invest.di.module.AppModule must be set". The checks run in
     * the order shown, so when several are missing, AppModule is reported first. The StoreFactory
     * default is applied before any of the checks, even when build() then fails.
     */
    public AppComponent build() {
      // Every store-backed provider in initialize reads builder.storeFactory, so the field must be
      // non-null before the constructor runs.
      if (storeFactory == null) {
        this.storeFactory = new StoreFactory();
      }
      // There is no default for AppModule; analytics sources, the HTTP client, Moshi, settings
      // callbacks and the context all come from it.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // There is no default for ApiModule; the API client and every service provider come from it.
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      // A default is safe here because the preference factories and the get*Preference methods
      // only need a non-null module.
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      // There is no default for WsModule; the socket options, the web socket and every socket
      // source come from it.
      if (wsModule == null) {
        throw new IllegalStateException(WsModule.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize at once, but it only stores providers; objects behind
      // DoubleCheck providers are built on their first request.
      return new AppComponent2(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null argument, so null cannot
     * be used to clear a module set earlier.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Required at build time; a null argument throws here instead of being deferred to build().
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * @deprecated The module is not used by this component; only a null check is done.
     */
    @Deprecated
    public Builder placeholderModule(PlaceholderModule placeholderModule) {
      // The null check still throws for a null argument even though the value is discarded.
      Preconditions.checkNotNull(placeholderModule);
      return this;
    }

    /**
     * Optional; if never called, build() supplies a new PreferenceModule.
     */
    public Builder preferenceModule(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }

    /**
     * Optional; if never called, build() supplies a new StoreFactory.
     */
    public Builder storeFactory(StoreFactory storeFactory) {
      this.storeFactory = Preconditions.checkNotNull(storeFactory);
      return this;
    }

    /**
     * Required at build time; the web socket and all socket sources depend on this module.
     */
    public Builder wsModule(WsModule wsModule) {
      this.wsModule = Preconditions.checkNotNull(wsModule);
      return this;
    }
  }
}
