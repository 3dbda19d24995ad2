/*
 * Supplies RemoteConfigService to Dagger: get fetches a CircleApi from the provider and passes it
 * to ApiModule.remoteConfig, whose result must not be null.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService;

import javax.inject.Provider;

public final class ApiModule_RemoteConfigFactory implements Factory<RemoteConfigService> {
    /**
     * This is the module whose remoteConfig method is invoked, and this class never replaces it.
     */
    private final ApiModule module;
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_RemoteConfigFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public RemoteConfigService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static RemoteConfigService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // circleApiProvider.get runs first, so if it throws, remoteConfig is never called.
        return proxyRemoteConfig(module, circleApiProvider.get());
    }

    public static ApiModule_RemoteConfigFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_RemoteConfigFactory(module, circleApiProvider);
    }

    public static RemoteConfigService proxyRemoteConfig(ApiModule module, CircleApi circleApi) {
        // Throws NullPointerException with this message rather than returning null when
        // remoteConfig yields null.
        return Preconditions.checkNotNull(module.remoteConfig(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
