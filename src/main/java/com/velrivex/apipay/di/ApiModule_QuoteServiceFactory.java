/*
 * Builds a QuoteService for Dagger by asking ApiModule.quoteService for one, using a CircleApi
 * taken from the injected provider when the service is requested.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.quote.QuoteService;

import javax.inject.Provider;

public final class ApiModule_QuoteServiceFactory implements Factory<QuoteService> {
    private final ApiModule module;

    /**
     * Held as a Provider rather than an instance, so the CircleApi lookup waits until get is
     * called.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_QuoteServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public QuoteService get() {
        return provideInstance(module, circleApiProvider);
    }

    /**
     * Being static, this lets callers that hold the module and provider obtain a QuoteService
     * without constructing the factory.
     */
    public static QuoteService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyQuoteService(module, circleApiProvider.get());
    }

    public static ApiModule_QuoteServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_QuoteServiceFactory(module, circleApiProvider);
    }

    public static QuoteService proxyQuoteService(ApiModule module, CircleApi circleApi) {
        // checkNotNull throws NullPointerException with the message when quoteService returns
        // null.
        return Preconditions.checkNotNull(module.quoteService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
