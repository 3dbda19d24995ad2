/*
 * Supplies a TransferGateway for injection by calling ApiModule.transferRemoteStore with a
 * CircleApi drawn from the provider when get runs.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.ad.gateway.TransferGateway;

import javax.inject.Provider;

public final class ApiModule_TransferRemoteStoreFactory implements Factory<TransferGateway> {
    private final ApiModule module;
    /**
     * Asked for a CircleApi on every get; a failure there propagates before transferRemoteStore is
     * called.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_TransferRemoteStoreFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public TransferGateway get() {
        // No instance is kept here; each call builds through the module again.
        return provideInstance(module, circleApiProvider);
    }

    public static TransferGateway provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyTransferRemoteStore(module, circleApiProvider.get());
    }

    /**
     * Builds the factory without touching either dependency.
     */
    public static ApiModule_TransferRemoteStoreFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_TransferRemoteStoreFactory(module, circleApiProvider);
    }

    public static TransferGateway proxyTransferRemoteStore(ApiModule module, CircleApi circleApi) {
        // Null from transferRemoteStore throws NullPointerException with this message, so
        // injection sites never receive null.
        return Preconditions.checkNotNull(module.transferRemoteStore(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
