/*
 * Assigns the four dependency fields of a BaseActivity, one static setter per field with no checks
 * or shared state; setPresenter stores the AppRouter in interruptionManager and setCustomer the
 * CustomerAclGate in aclManager.
 */
package com.velrivex.invest.ui;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.customers.CustomerAclGate;

public final class ViewFieldInjector {
    public static void setAnalytics(BaseActivity instance, AnalyticsManager analytics) {
        instance.analyticsManager = analytics;
    }

    public static void setCustomer(BaseActivity instance, CustomerAclGate customer) {
        instance.aclManager = customer;
    }

    public static void setPresenter(BaseActivity instance, AppRouter presenter) {
        instance.interruptionManager = presenter;
    }

    public static void setAccount(BaseActivity instance, SessionController account) {
        instance.sessionManager = account;
    }
}
