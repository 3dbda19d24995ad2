/*
 * Builds a HistoricalRateService from ApiModule.historicalService and the CircleApi its provider
 * returns. get() forwards to the static provideInstance and then to a proxy that null-checks the
 * module's result.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.chart.remote.HistoricalRateService;

import javax.inject.Provider;

public final class ApiModule_HistoricalServiceFactory implements Factory<HistoricalRateService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    /**
     * Arguments are stored unchecked, so a null module or provider fails only when get() is first
     * called.
     */
    public ApiModule_HistoricalServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public HistoricalRateService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static HistoricalRateService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyHistoricalService(module, circleApiProvider.get());
    }

    public static ApiModule_HistoricalServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_HistoricalServiceFactory(module, circleApiProvider);
    }

    public static HistoricalRateService proxyHistoricalService(ApiModule instance, CircleApi circleApi) {
        // Direct path for a caller that already holds a CircleApi; the provider is bypassed
        // entirely.
        return checkNotNull(instance.historicalService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
