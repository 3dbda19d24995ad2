/*
 * Supplies an AclService to Dagger by handing a CircleApi, pulled from its provider, to
 * ApiModule.aclService. The instance path through get() and the static path through
 * provideInstance both end in the same proxy call, which rejects a null result.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.customers.AclService;

import javax.inject.Provider;

public final class ApiModule_AclServiceFactory implements Factory<AclService> {
    private final ApiModule module;

    /**
     * This provider is read afresh on every get(). Whatever scoping the bound provider applies
     * decides whether each AclService shares one CircleApi.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_AclServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public AclService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static AclService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyAclService(module, circleApiProvider.get());
    }

    public static ApiModule_AclServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_AclServiceFactory(module, circleApiProvider);
    }

    public static AclService proxyAclService(ApiModule instance, CircleApi circleApi) {
        // A null from the module throws NullPointerException with this message instead of reaching
        // an injection site.
        return checkNotNull(instance.aclService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
