/*
 * Supplies the CollectionRemoteSource binding: a stored CircleApi provider is resolved on demand
 * and passed to ApiModule.collectionService, and the non-null result goes back to the requester.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource;

import javax.inject.Provider;

public final class ApiModule_CollectionServiceFactory implements Factory<CollectionRemoteSource> {
    private final ApiModule module;

    /**
     * Not resolved in the constructor; resolution waits until a CollectionRemoteSource is actually
     * requested.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_CollectionServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public CollectionRemoteSource get() {
        return provideInstance(module, circleApiProvider);
    }

    public static CollectionRemoteSource provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyCollectionService(module, circleApiProvider.get());
    }

    /**
     * Static entry point with no validation, so a null module only fails later, when get() reaches
     * the proxy call.
     */
    public static ApiModule_CollectionServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_CollectionServiceFactory(module, circleApiProvider);
    }

    public static CollectionRemoteSource proxyCollectionService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.collectionService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
