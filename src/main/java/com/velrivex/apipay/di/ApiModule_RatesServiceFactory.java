/*
 * Hands out RateService instances: get resolves a CircleApi through its provider, then delegates
 * construction to ApiModule.ratesService and checks the result for null.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.rates.source.RateService;

import javax.inject.Provider;

public final class ApiModule_RatesServiceFactory implements Factory<RateService> {
    private final ApiModule module;
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_RatesServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public RateService get() {
        // This class keeps no copy of the RateService it returns; the whole chain runs again on
        // every call.
        return provideInstance(module, circleApiProvider);
    }

    public static RateService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyRatesService(module, circleApiProvider.get());
    }

    public static ApiModule_RatesServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // create only stores its two arguments; no CircleApi is requested until get runs.
        return new ApiModule_RatesServiceFactory(module, circleApiProvider);
    }

    public static RateService proxyRatesService(ApiModule module, CircleApi circleApi) {
        // A null from ratesService becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.ratesService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
