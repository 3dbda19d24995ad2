/*
 * Gives the graph an ArticleService made by ApiModule.articleService from the current CircleApi.
 * Creation is lazy: the constructor and create only store the module and provider, and the
 * CircleApi is requested when get() or provideInstance runs.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.sessions.service.ArticleService;

import javax.inject.Provider;

public final class ApiModule_ArticleServiceFactory implements Factory<ArticleService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_ArticleServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public ArticleService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static ArticleService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // The provider's get() is evaluated before the module method, so a failure building the
        // CircleApi surfaces here and articleService is never called.
        return proxyArticleService(module, circleApiProvider.get());
    }

    public static ApiModule_ArticleServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_ArticleServiceFactory(module, circleApiProvider);
    }

    /**
     * Can be called with a CircleApi already in hand, skipping the provider; the null check still
     * applies.
     */
    public static ArticleService proxyArticleService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.articleService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
