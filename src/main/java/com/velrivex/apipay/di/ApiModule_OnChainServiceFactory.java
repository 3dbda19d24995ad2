/*
 * Builds an OnChainService by resolving a CircleApi and passing it to ApiModule.onChainService,
 * rejecting null. The instance and static entry points converge on proxyOnChainService.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.spend.OnChainService;

import javax.inject.Provider;

public final class ApiModule_OnChainServiceFactory implements Factory<OnChainService> {
    /**
     * The receiver for onChainService, reused across all calls of this factory.
     */
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_OnChainServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public OnChainService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static OnChainService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // Exceptions from the provider or from onChainService propagate unchanged out of get().
        return proxyOnChainService(module, circleApiProvider.get());
    }

    public static ApiModule_OnChainServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_OnChainServiceFactory(module, circleApiProvider);
    }

    public static OnChainService proxyOnChainService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.onChainService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
