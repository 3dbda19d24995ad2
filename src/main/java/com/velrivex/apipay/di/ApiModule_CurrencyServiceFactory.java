/*
 * Creates a CurrencyRemoteSource through ApiModule.currencyService, feeding it a CircleApi from
 * the held provider. Both get() and the static provideInstance resolve the provider and go through
 * proxyCurrencyService, so the null check is applied on every path.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource;

import javax.inject.Provider;

public final class ApiModule_CurrencyServiceFactory implements Factory<CurrencyRemoteSource> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_CurrencyServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Results are not memoised, so two calls produce two module invocations.
     */
    @Override
    public CurrencyRemoteSource get() {
        return provideInstance(module, circleApiProvider);
    }

    public static CurrencyRemoteSource provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyCurrencyService(module, circleApiProvider.get());
    }

    public static ApiModule_CurrencyServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_CurrencyServiceFactory(module, circleApiProvider);
    }

    /**
     * Public so code that holds a module and a CircleApi can call it without any provider.
     */
    public static CurrencyRemoteSource proxyCurrencyService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.currencyService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
