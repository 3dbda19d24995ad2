/*
 * Produces AclActivityPresenter values by delegating to an AclPresenterFactory module: get() and
 * create() resolve the three providers once each, in order, and createModel passes the results to
 * module.createPresenter. A null presenter from the module becomes a NullPointerException with the
 * message shown, so callers never see null. The static createModel also serves callers that
 * already hold resolved values, as AclComponentImpl does; nothing is cached, so each call yields
 * whatever the module returns.
 */
package com.velrivex.invest.ui.acl;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AclModelFactory implements Factory<AclActivityPresenter> {
    private AclPresenterFactory module;

    private Provider<BaseActivity> contextProvider;

    private Provider<CustomerAclGate> customerProvider;

    private Provider<SessionController> accountProvider;

    /**
     * Stores the module and providers without resolving them; nulls surface only when create()
     * runs.
     */
    public AclModelFactory(AclPresenterFactory module, Provider<BaseActivity> contextProvider, Provider<CustomerAclGate> customerProvider, Provider<SessionController> accountProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.customerProvider = customerProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public AclActivityPresenter get() {
        return create();
    }

    public AclActivityPresenter create() {
        return createFromProviders(module, contextProvider, customerProvider, accountProvider);
    }

    public static AclActivityPresenter createFromProviders(AclPresenterFactory module,
                                                           Provider<BaseActivity> contextProvider,
                                                           Provider<CustomerAclGate> customerProvider,
                                                           Provider<SessionController> accountProvider) {
        // Each provider is asked exactly once per call, in parameter order.
        return createModel(module, contextProvider.get(), customerProvider.get(), accountProvider.get());
    }

    public static AclActivityPresenter createModel(AclPresenterFactory module,
                                                   BaseActivity context,
                                                   CustomerAclGate customer,
                                                   SessionController account) {
        return Preconditions.checkNotNull(module.createPresenter(context, customer, account), "Cannot return null from a non-@Nullable @Provides method");
    }
}
