/*
 * Supplies TagsService for the Dagger graph: each get obtains a CircleApi from the provider and
 * hands it to ApiModule.tagsService, failing fast on a null result.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.tags.service.TagsService;

import javax.inject.Provider;

public final class ApiModule_TagsServiceFactory implements Factory<TagsService> {
    private final ApiModule module;
    /**
     * It is not resolved in the constructor, so building the factory does not yet need a
     * CircleApi.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_TagsServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public TagsService get() {
        return provideInstance(module, circleApiProvider);
    }


    public static TagsService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // Passes the freshly obtained CircleApi straight to the proxy method.
        return proxyTagsService(module, circleApiProvider.get());
    }

    public static ApiModule_TagsServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_TagsServiceFactory(module, circleApiProvider);
    }

    public static TagsService proxyTagsService(ApiModule module, CircleApi circleApi) {
        // Throws NullPointerException with this message if tagsService returns null.
        return Preconditions.checkNotNull(module.tagsService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
