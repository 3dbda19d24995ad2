/*
 * Supplies a CardsRepository by passing a CircleApi to ApiModule.feedService. The factory's type
 * argument, not its name, sets which binding it fills.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.cards.api.CardsRepository;

import javax.inject.Provider;

public final class ApiModule_FeedServiceFactory implements Factory<CardsRepository> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_FeedServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Each call asks circleApiProvider again and reruns feedService; nothing is cached in this
     * class.
     */
    @Override
    public CardsRepository get() {
        return provideInstance(module, circleApiProvider);
    }

    public static CardsRepository provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyFeedService(module, circleApiProvider.get());
    }

    public static ApiModule_FeedServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_FeedServiceFactory(module, circleApiProvider);
    }

    public static CardsRepository proxyFeedService(ApiModule instance, CircleApi circleApi) {
        // Throws NullPointerException with this message when feedService yields null.
        return checkNotNull(instance.feedService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
