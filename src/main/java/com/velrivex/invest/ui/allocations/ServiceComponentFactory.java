/*
 * Produces AllocationsPresenter values for Dagger by delegating to an AllocationsPresenterFactory
 * module. An instance keeps one provider per presenter argument; get() and build() resolve all
 * eight through buildFromProviders and hand the values to buildComponent, which calls the module.
 * Callers that already hold the values, such as ScreenComponentImpl, call buildComponent directly
 * and skip the providers. No result is cached, so each call goes back to the module.
 */
package com.velrivex.invest.ui.allocations;

import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceComponentFactory implements Factory<AllocationsPresenter> {
    /**
     * Receives every build request; a null module throws NullPointerException on the first build.
     */
    private AllocationsPresenterFactory module;

    /**
     * Each provider supplies one buildComponent argument, matched by type and position.
     */
    private Provider<BaseActivity> activityProvider;

    private Provider<BalanceStreams> billingProvider;

    private Provider<PortfolioRepository> transferProvider;

    private Provider<BankEpics> bankProvider;

    private Provider<CurrencyRepository> fundingProvider;

    private Provider<BooleanPreference2> accountRepositoryProvider;

    private Provider<TransactionRepository> transactionsProvider;

    private Provider<AppPreferencesRepository> repositoryProvider;

    /**
     * Stores the module and providers as given, calling none of them; a null surfaces only when
     * build() runs.
     */
    public ServiceComponentFactory(AllocationsPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<BalanceStreams> billingProvider, Provider<PortfolioRepository> transferProvider, Provider<BankEpics> bankProvider, Provider<CurrencyRepository> fundingProvider, Provider<BooleanPreference2> accountRepositoryProvider, Provider<TransactionRepository> transactionsProvider, Provider<AppPreferencesRepository> repositoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.billingProvider = billingProvider;
        this.transferProvider = transferProvider;
        this.bankProvider = bankProvider;
        this.fundingProvider = fundingProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.transactionsProvider = transactionsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Dagger's Factory entry point; delegates to build().
     */
    @Override
    public AllocationsPresenter get() {
        return build();
    }

    /**
     * Same as get(); every call resolves all eight providers again.
     */
    public AllocationsPresenter build() {
        return buildFromProviders(module, activityProvider, billingProvider, transferProvider, bankProvider, fundingProvider, accountRepositoryProvider, transactionsProvider, repositoryProvider);
    }

    /**
     * Calls get() on each provider exactly once per call, left to right, then delegates; values
     * are passed unchecked, so a provider returning null passes null on to the module.
     */
    public static AllocationsPresenter buildFromProviders(AllocationsPresenterFactory module,
                                                          Provider<BaseActivity> activityProvider,
                                                          Provider<BalanceStreams> billingProvider,
                                                          Provider<PortfolioRepository> transferProvider,
                                                          Provider<BankEpics> bankProvider,
                                                          Provider<CurrencyRepository> fundingProvider,
                                                          Provider<BooleanPreference2> accountRepositoryProvider,
                                                          Provider<TransactionRepository> transactionsProvider,
                                                          Provider<AppPreferencesRepository> repositoryProvider) {
        return buildComponent(module, activityProvider.get(), billingProvider.get(), transferProvider.get(), bankProvider.get(), fundingProvider.get(), accountRepositoryProvider.get(), transactionsProvider.get(), repositoryProvider.get());
    }

    /**
     * Throws NullPointerException with the given message if module.createPresenter returns null, so callers
     * always receive a non-null presenter. Its arguments must be in the same order as the module's
     * createPresenter method.
     */
    public static AllocationsPresenter buildComponent(AllocationsPresenterFactory module,
                                                      BaseActivity activity,
                                                      BalanceStreams billing,
                                                      PortfolioRepository transfer,
                                                      BankEpics bank,
                                                      CurrencyRepository funding,
                                                      BooleanPreference2 accountRepository,
                                                      TransactionRepository transactions,
                                                      AppPreferencesRepository repository) {
        // Nothing here caches the result, so repeated calls return whatever the module produces
        // each time, shared or new.
        return Preconditions.checkNotNull(module.createPresenter(activity, billing, transfer, bank, funding, accountRepository, transactions, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
