/*
 * Hands the graph an EmailIdentityService obtained from ApiModule.identityService, with a
 * CircleApi resolved on each call. The constructor and create only keep references, so no
 * CircleApi is resolved until get() runs.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.identity.service.EmailIdentityService;

import javax.inject.Provider;

public final class ApiModule_IdentityServiceFactory implements Factory<EmailIdentityService> {
    private final ApiModule module;

    /**
     * Queried on every get(); whether the same CircleApi comes back depends on the provider's
     * binding.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_IdentityServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public EmailIdentityService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static EmailIdentityService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyIdentityService(module, circleApiProvider.get());
    }

    public static ApiModule_IdentityServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_IdentityServiceFactory(module, circleApiProvider);
    }

    public static EmailIdentityService proxyIdentityService(ApiModule instance, CircleApi circleApi) {
        // A null from identityService becomes a NullPointerException carrying this message.
        return checkNotNull(instance.identityService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
