/*
 * Makes CardService instances for injection from ApiModule.cardService and a CircleApi taken from
 * the stored provider, refusing a null result.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.rates.CardService;

import javax.inject.Provider;

public final class ApiModule_CardServiceFactory implements Factory<CardService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_CardServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Every request reruns provideInstance, so this factory holds no CardService between calls.
     */
    @Override
    public CardService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static CardService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // Any exception from the CircleApi provider propagates out of get() unchanged, before the
        // module is reached.
        return proxyCardService(module, circleApiProvider.get());
    }

    public static ApiModule_CardServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_CardServiceFactory(module, circleApiProvider);
    }

    public static CardService proxyCardService(ApiModule instance, CircleApi circleApi) {
        // This is the only place the module method is invoked; a null result fails here with the
        // given message.
        return checkNotNull(instance.cardService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
