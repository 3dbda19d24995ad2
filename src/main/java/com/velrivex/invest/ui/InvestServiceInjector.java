/*
 * Sets the dependency fields of an InvestService one at a time, each static method writing its
 * argument straight into one field of the given instance. The methods share no state and may be
 * called in any order; a field never set keeps whatever value it already had. None checks its
 * arguments, so a null instance throws NullPointerException and a null dependency is stored as
 * given. The fields are written from another class, so InvestService must keep them visible to
 * this package.
 */
package com.velrivex.invest.ui;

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
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.portfolio2.PortfolioValuation;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.registration.DeviceRegistrar;
import com.velrivex.invest.domain.remoteconfig.RemoteConfigUpdater;
import com.velrivex.invest.domain.stats.StatsSyncer;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ws.WebSocket;

public final class InvestServiceInjector {
    /**
     * The CustomerAclGate goes into aclManager, not into a field named after the customer.
     */
    public static void setCustomer(InvestService instance, CustomerAclGate customer) {
        instance.aclManager = customer;
    }

    public static void setWebSocket(InvestService instance, WebSocket webSocket) {
        instance.webSocket = webSocket;
    }

    public static void setBalance(InvestService instance, BalanceStreams balance) {
        instance.balanceManager = balance;
    }

    public static void setBank(InvestService instance, BankEpics bank) {
        instance.bankManager = bank;
    }

    public static void setCurrency(InvestService instance, CurrencyRepository currency) {
        instance.currencyManager = currency;
    }

    /**
     * The CustomerManager goes into customerManager, separate from the CustomerAclGate that
     * setCustomer stores in aclManager.
     */
    public static void setCustomerRepository(InvestService instance, CustomerManager customerRepository) {
        instance.customerManager = customerRepository;
    }

    public static void setDevice(InvestService instance, DeviceRegistrar device) {
        instance.deviceManager = device;
    }

    /**
     * The ScanReferenceProcessor passed as idv goes into idvManager.
     */
    public static void setIdv(InvestService instance, ScanReferenceProcessor idv) {
        instance.idvManager = idv;
    }

    public static void setRate(InvestService instance, RateRepository rate) {
        instance.rateManager = rate;
    }

    public static void setRemoteConfig(InvestService instance, RemoteConfigUpdater remoteConfig) {
        instance.remoteConfigManager = remoteConfig;
    }

    /**
     * The ChartManager goes into historicalManager.
     */
    public static void setChart(InvestService instance, ChartManager chart) {
        instance.historicalManager = chart;
    }

    public static void setStats(InvestService instance, StatsSyncer stats) {
        instance.statsSyncManager = stats;
    }

    public static void setPortfolio(InvestService instance, PortfolioRepository portfolio) {
        instance.portfolioManager = portfolio;
    }

    public static void setLock(InvestService instance, LockScreenManager lock) {
        instance.lockManager = lock;
    }

    /**
     * The PortfolioValuation goes into appShortcutManager, so code reading that field receives
     * this object.
     */
    public static void setPortfolioValuation(InvestService instance, PortfolioValuation portfolioValuation) {
        instance.appShortcutManager = portfolioValuation;
    }

    /**
     * The SessionController passed as account goes into sessionManager.
     */
    public static void setAccount(InvestService instance, SessionController account) {
        instance.sessionManager = account;
    }

    public static void setTransactions(InvestService instance, TransactionRepository transactions) {
        instance.transactionManager = transactions;
    }

    public static void setAnalytics(InvestService instance, AnalyticsManager analytics) {
        instance.analyticsManager = analytics;
    }

    /**
     * The OrderManager passed as rates goes into orderManager, not rateManager, which setRate
     * fills with a RateRepository.
     */
    public static void setRates(InvestService instance, OrderManager rates) {
        instance.orderManager = rates;
    }

    public static void setCollection(InvestService instance, CollectionRepository collection) {
        instance.collectionManager = collection;
    }
}
