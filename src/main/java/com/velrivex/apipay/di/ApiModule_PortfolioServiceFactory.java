/*
 * Supplies a PortfolioFetcher to the Dagger graph: get pulls a CircleApi from the held provider,
 * passes it to ApiModule.portfolioService, and rejects a null result.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher;

import javax.inject.Provider;

public final class ApiModule_PortfolioServiceFactory implements Factory<PortfolioFetcher> {
    private final ApiModule module;
    /**
     * This provider is asked again on each get, so the CircleApi binding's own scoping decides
     * whether instances are shared.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_PortfolioServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public PortfolioFetcher get() {
        // Nothing is cached in this class; every call goes back to the module.
        return provideInstance(module, circleApiProvider);
    }

    public static PortfolioFetcher provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyPortfolioService(module, circleApiProvider.get());
    }

    public static ApiModule_PortfolioServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_PortfolioServiceFactory(module, circleApiProvider);
    }

    public static PortfolioFetcher proxyPortfolioService(ApiModule module, CircleApi circleApi) {
        // A null from the module method throws NullPointerException with this message instead of
        // reaching injection sites.
        return Preconditions.checkNotNull(module.portfolioService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
