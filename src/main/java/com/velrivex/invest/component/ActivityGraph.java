/*
 * Declares what a screen's graph supplies: two inject methods that fill the members of a
 * BaseActivity and a SignInView, getActivity for the screen's activity, a user id string, and
 * thirteen getters whose types also all appear among AppComponent's getters.
 */
package com.velrivex.invest.component;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.modal.SignInView;

/**
 * A screen's graph: the activity and the application objects its views take.
 */
public interface ActivityGraph {
  void injectActivity(BaseActivity view);

  /**
   * SignInView is the one view whose members come from a screen's graph; RateTextView,
   * NavigationView and TagView are injected through AppComponent.
   */
  void injectSignInView(SignInView view);

  BaseActivity getActivity();

  BalanceStreams getAnalyticsTracker();

  BankEpics getBanksRepository();

  ChartManager getBalanceRepository();

  TransactionRepository getTransactionsRepository();

  CurrencyRepository getFundsRepository();

  RateRepository getCustomerRepository();

  /**
   * A plain String, the only type here that is neither the activity nor shared with AppComponent.
   */
  String getUserId();

  SessionController getSettingsRepository();

  PortfolioRepository getProfileRepository();

  CustomerManager getSessionStore();

  IdentityManager getTagRepository();

  OrderManager getPreferenceRepository();

  BooleanPreference2 getRateRepository();

  AppPreferencesRepository getRemoteConfig();
}
