/*
 * Provides a TransactionRepository to Dagger: get takes a CircleApi from the injected provider,
 * passes it to ApiModule.transactionsService, and refuses a null result.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.transactions.repository.TransactionRepository;

import javax.inject.Provider;

public final class ApiModule_TransactionsServiceFactory implements Factory<TransactionRepository> {
    /**
     * This module owns the transactionsService method that actually builds the repository.
     */
    private final ApiModule module;
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_TransactionsServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public TransactionRepository get() {
        // Each call re-enters provideInstance, so the CircleApi provider and the module method
        // both run again; this class stores no result.
        return provideInstance(module, circleApiProvider);
    }

    public static TransactionRepository provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyTransactionsService(module, circleApiProvider.get());
    }

    public static ApiModule_TransactionsServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_TransactionsServiceFactory(module, circleApiProvider);
    }

    public static TransactionRepository proxyTransactionsService(ApiModule module, CircleApi circleApi) {
        // checkNotNull throws NullPointerException with the given message when transactionsService
        // returns null, and otherwise returns its argument unchanged.
        return Preconditions.checkNotNull(module.transactionsService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
