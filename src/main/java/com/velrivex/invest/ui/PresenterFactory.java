/*
 * Builds AppRouter instances for Dagger from seven providers: an instance keeps the providers and,
 * on each get(), asks every one of them for a value and passes the results to the AppRouter
 * constructor. The static create and createPresenter methods let a caller make the factory or a
 * router without holding an instance. Nothing here caches, so each get() makes a new AppRouter;
 * one shared router needs a wrapper such as the DoubleCheck that AclComponentImpl applies.
 */
package com.velrivex.invest.ui;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<AppRouter> {
    /**
     * Each provider supplies the AppRouter constructor argument of its type; the seven are kept
     * and read in that argument order.
     */
    private final Provider<BaseActivity> activityProvider;

    private final Provider<AppPreferencesRepository> routeProvider;

    private final Provider<LockScreenManager> bankProvider;

    private final Provider<CustomerManager> customerRepositoryProvider;

    private final Provider<CustomerAclGate> customerProvider;

    private final Provider<SessionController> accountProvider;

    private final Provider<AppVersionChecker> settingsProvider;

    /**
     * Stores the providers without calling them, so none is resolved until get() or build() runs,
     * and a null provider fails only then.
     */
    public PresenterFactory(Provider<BaseActivity> activityProvider,
                            Provider<AppPreferencesRepository> routeProvider,
                            Provider<LockScreenManager> bankProvider,
                            Provider<CustomerManager> customerRepositoryProvider,
                            Provider<CustomerAclGate> customerProvider,
                            Provider<SessionController> accountProvider,
                            Provider<AppVersionChecker> settingsProvider) {
        this.activityProvider = activityProvider;
        this.routeProvider = routeProvider;
        this.bankProvider = bankProvider;
        this.customerRepositoryProvider = customerRepositoryProvider;
        this.customerProvider = customerProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AppRouter get() {
        return build();
    }

    /**
     * Same as get(); each call resolves all seven providers again.
     */
    public AppRouter build() {
        return createPresenter(activityProvider, routeProvider, bankProvider, customerRepositoryProvider, customerProvider, accountProvider, settingsProvider);
    }

    public static PresenterFactory create(Provider<BaseActivity> activityProvider,
                                          Provider<AppPreferencesRepository> routeProvider,
                                          Provider<LockScreenManager> bankProvider,
                                          Provider<CustomerManager> customerRepositoryProvider,
                                          Provider<CustomerAclGate> customerProvider,
                                          Provider<SessionController> accountProvider,
                                          Provider<AppVersionChecker> settingsProvider) {
        return new PresenterFactory(activityProvider, routeProvider, bankProvider, customerRepositoryProvider, customerProvider, accountProvider, settingsProvider);
    }

    /**
     * Calls each provider's get() exactly once, left to right, and passes the values positionally;
     * a provider returning null hands null to AppRouter, since nothing here checks.
     */
    public static AppRouter createPresenter(Provider<BaseActivity> activityProvider,
                                            Provider<AppPreferencesRepository> routeProvider,
                                            Provider<LockScreenManager> bankProvider,
                                            Provider<CustomerManager> customerRepositoryProvider,
                                            Provider<CustomerAclGate> customerProvider,
                                            Provider<SessionController> accountProvider,
                                            Provider<AppVersionChecker> settingsProvider) {
        return new AppRouter(activityProvider.get(), routeProvider.get(), bankProvider.get(), customerRepositoryProvider.get(), customerProvider.get(), accountProvider.get(), settingsProvider.get());
    }
}
