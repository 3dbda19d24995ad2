/*
 * Creates a ScanReferenceService through ApiModule.idvService, which receives the CircleApi pulled
 * from the stored provider; a null return is refused.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.scan.service.ScanReferenceService;

import javax.inject.Provider;

public final class ApiModule_IdvServiceFactory implements Factory<ScanReferenceService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_IdvServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Delegates to the static provideInstance, and each invocation repeats both the provider
     * lookup and the module call.
     */
    @Override
    public ScanReferenceService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static ScanReferenceService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyIdvService(module, circleApiProvider.get());
    }

    /**
     * Equivalent to the public constructor; it stores the two references without validating them.
     */
    public static ApiModule_IdvServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_IdvServiceFactory(module, circleApiProvider);
    }

    public static ScanReferenceService proxyIdvService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.idvService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
