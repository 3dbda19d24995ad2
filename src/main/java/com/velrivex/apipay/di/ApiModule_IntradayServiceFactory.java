/*
 * Supplies IntradayRateApi instances made by ApiModule.intradayService from a CircleApi.
 * Resolution is deferred to get(), which runs provideInstance and then the null-checking proxy.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.rates.api.IntradayRateApi;

import javax.inject.Provider;

public final class ApiModule_IntradayServiceFactory implements Factory<IntradayRateApi> {
    private final ApiModule module;

    /**
     * Because this is a Provider, obtaining the CircleApi is deferred until an IntradayRateApi is
     * requested. Whether it is rebuilt or reused then follows the provider's own binding.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_IntradayServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public IntradayRateApi get() {
        return provideInstance(module, circleApiProvider);
    }

    public static IntradayRateApi provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyIntradayService(module, circleApiProvider.get());
    }

    public static ApiModule_IntradayServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_IntradayServiceFactory(module, circleApiProvider);
    }

    public static IntradayRateApi proxyIntradayService(ApiModule instance, CircleApi circleApi) {
        // A null result throws NullPointerException, so callers never receive null.
        return checkNotNull(instance.intradayService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
