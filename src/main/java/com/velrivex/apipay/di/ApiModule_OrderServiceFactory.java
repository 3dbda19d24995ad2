/*
 * Provides an OrderService built by ApiModule.orderService from two inputs, a CircleApi and a
 * QuoteService, each supplied by a provider. Both are resolved only inside provideInstance, so
 * constructing the factory requests neither. The module's result passes a null check before it is
 * returned.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.order.service.OrderService;
import com.velrivex.invest.domain.quote.QuoteService;

import javax.inject.Provider;

public final class ApiModule_OrderServiceFactory implements Factory<OrderService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    /**
     * The QuoteService dependency, re-requested on every get() like the CircleApi.
     */
    private final Provider<QuoteService> quoteServiceProvider;

    public ApiModule_OrderServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<QuoteService> quoteServiceProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
        this.quoteServiceProvider = quoteServiceProvider;
    }

    @Override
    public OrderService get() {
        return provideInstance(module, circleApiProvider, quoteServiceProvider);
    }

    public static OrderService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<QuoteService> quoteServiceProvider) {
        // Left-to-right evaluation resolves the CircleApi before the QuoteService. If the
        // CircleApi provider throws, the QuoteService is never requested.
        return proxyOrderService(module, circleApiProvider.get(), quoteServiceProvider.get());
    }

    public static ApiModule_OrderServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<QuoteService> quoteServiceProvider) {
        return new ApiModule_OrderServiceFactory(module, circleApiProvider, quoteServiceProvider);
    }

    public static OrderService proxyOrderService(ApiModule instance, CircleApi circleApi, QuoteService quoteService) {
        // Throws NullPointerException with this message when orderService returns null.
        return checkNotNull(instance.orderService(circleApi, quoteService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
