/*
 * Declares the application graph as an interface. Seven inject methods fill the members of the
 * application, InvestService, InstanceIdService, the prices widget factory and three views. The
 * remaining methods each hand out one object, drawn from domain managers and repositories, a money
 * formatter, stored preferences, and the feed, article and collection sources. Callers pick by
 * method, since some types are returned by more than one getter.
 */
package com.velrivex.invest.component;

import com.velrivex.invest.AndroidApplication;
import com.velrivex.invest.InstanceIdService;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.feed.FeedStateSource;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.limits.LimitsProvider;
import com.velrivex.invest.domain.markets.MarketsInteractor;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.password.PasswordManager;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.quote.GetAvailableBalanceUseCase;
import com.velrivex.invest.domain.rates.CardStore;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.sessions.ArticleRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.domain.transfer.TransferUseCase;
import com.velrivex.invest.format.MoneyDisplayMapper;
import com.velrivex.invest.ui.InvestService;
import com.velrivex.invest.ui.article.component.NavigationView;
import com.velrivex.invest.ui.explore.cards.RateTextView;
import com.velrivex.invest.ui.tag.TagView;
import com.velrivex.invest.ui.widget.PricesWidgetFactory;

/**
 * The application graph: what AndroidApplication, the services and every screen graph take from it.
 */
public interface AppComponent {
  void injectApplication(AndroidApplication application);

  void injectInvestService(InvestService service);

  void injectInstanceIdService(InstanceIdService service);

  /**
   * Services and the widget factory have no inject method on ActivityGraph, so this graph is the
   * only one that fills them.
   */
  void injectWidget(PricesWidgetFactory widget);

  void injectRateTextView(RateTextView view);

  void injectNavigationView(NavigationView view);

  void injectTagView(TagView view);

  /**
   * Thirteen of the types from here on, such as BalanceStreams, BankEpics and ChartManager, are
   * also returned by ActivityGraph, so a screen reaches them through its own graph.
   */
  CustomerAclGate getCustomerStore();

  AnalyticsManager getAnalyticsService();

  BalanceStreams getBankRepository();

  BankEpics getBankAccountRepository();

  CardStore getTransactionRepository();

  CurrencyRepository getFundRepository();

  CustomerManager getCustomerUseCase();

  IdentityManager getRemoteStore();

  ScanReferenceProcessor getFeatureGate();

  LimitsProvider getPollingStore();

  LockScreenManager getNotificationRepository();

  OrderManager getRateUseCase();

  PasswordManager getSocketStore();

  GetAvailableBalanceUseCase getTimeProvider();

  RateRepository getIdentityRepository();

  MarketsInteractor getAdjustService();

  SessionController getAppInfo();

  TransactionRepository getTransactionsStore();

  ChartManager getBalanceStore();

  MoneyDisplayMapper getHttpService();

  TransferUseCase getAdService();

  PortfolioRepository getProfileStore();

  AppPreferencesRepository getRemoteConfigStore();

  AppVersionChecker getFeatureFlags();

  /**
   * getPayoutPreference and getWalletPreference share the StringPreference type and differ only by
   * method name.
   */
  StringPreference getPayoutPreference();

  StringPreference getWalletPreference();

  LongPreference getAccountPreference();

  BooleanPreference2 getProfilePreference();

  FeedStateSource getFeedRepository();

  ArticleRepository getArticleRepository();

  CollectionRepository getCollectionRepository();
}
