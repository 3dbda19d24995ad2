/*
 * Builds the AttributionTracker bound in the graph. get() delegates to provideInstance, which
 * resolves a CircleApi and passes it to ApiModule.analyticsService through a null-checking proxy.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.analytics.attribution.AttributionTracker;

import javax.inject.Provider;

public final class ApiModule_AnalyticsServiceFactory implements Factory<AttributionTracker> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_AnalyticsServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Nothing is cached here, so each call runs the module method again. Any reuse of one tracker
     * must come from the module or from scoping around this factory.
     */
    @Override
    public AttributionTracker get() {
        return provideInstance(module, circleApiProvider);
    }

    public static AttributionTracker provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyAnalyticsService(module, circleApiProvider.get());
    }

    /**
     * Only stores the arguments and resolves nothing until get(), so a provider that cannot yet
     * produce a value may be passed here.
     */
    public static ApiModule_AnalyticsServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_AnalyticsServiceFactory(module, circleApiProvider);
    }

    public static AttributionTracker proxyAnalyticsService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.analyticsService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
