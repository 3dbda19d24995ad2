/*
 * Builds the CircleApi that the service factories alongside it take as input, from four
 * dependencies: an OkHttpClient, a Moshi instance, a set of PairCallback and a set of
 * PortfolioCallback. Each is held as a provider, resolved inside provideInstance, and passed to
 * ApiModule.circleApi, whose result must be non-null. As with the other factories, nothing is
 * resolved at construction and nothing is cached between calls.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.PairCallback;
import com.velrivex.invest.domain.PortfolioCallback;
import com.squareup.moshi.Moshi;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_CircleApiFactory implements Factory<CircleApi> {
    private final ApiModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<Moshi> moshiProvider;

    /**
     * Despite its name, this provider holds the PairCallback set. The set is passed to the module
     * as the provider returns it; nothing here checks its size, so an empty set goes through as
     * is.
     */
    private final Provider<Set<PairCallback>> httpResponseCallbacksProvider;

    /**
     * Holds the PortfolioCallback set, which becomes the fourth argument to circleApi.
     */
    private final Provider<Set<PortfolioCallback>> commonResponseCallbacksProvider;

    public ApiModule_CircleApiFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider, Provider<Set<PairCallback>> httpResponseCallbacksProvider, Provider<Set<PortfolioCallback>> commonResponseCallbacksProvider) {

        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiProvider = moshiProvider;
        this.httpResponseCallbacksProvider = httpResponseCallbacksProvider;
        this.commonResponseCallbacksProvider = commonResponseCallbacksProvider;
    }

    @Override
    public CircleApi get() {
        return provideInstance(module, okHttpClientProvider, moshiProvider, httpResponseCallbacksProvider, commonResponseCallbacksProvider);
    }

    public static CircleApi provideInstance(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider, Provider<Set<PairCallback>> httpResponseCallbacksProvider, Provider<Set<PortfolioCallback>> commonResponseCallbacksProvider) {
        // Arguments evaluate left to right: OkHttpClient, Moshi, the PairCallback set, then the
        // PortfolioCallback set. A provider that throws stops the later ones from being asked.
        return proxyCircleApi(module, okHttpClientProvider.get(), moshiProvider.get(), httpResponseCallbacksProvider.get(), commonResponseCallbacksProvider.get());
    }

    public static ApiModule_CircleApiFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider, Provider<Set<PairCallback>> httpResponseCallbacksProvider, Provider<Set<PortfolioCallback>> commonResponseCallbacksProvider) {
        return new ApiModule_CircleApiFactory(module, okHttpClientProvider, moshiProvider, httpResponseCallbacksProvider, commonResponseCallbacksProvider);
    }

    public static CircleApi proxyCircleApi(ApiModule instance, OkHttpClient okHttpClient, Moshi moshi, Set<PairCallback> httpResponseCallbacks, Set<PortfolioCallback> commonResponseCallbacks) {
        // Only the module's result is null-checked here, not the four dependencies. A null
        // CircleApi throws NullPointerException with this message.
        return checkNotNull(instance.circleApi(okHttpClient, moshi, httpResponseCallbacks, commonResponseCallbacks), "Cannot return null from a non-@Nullable @Provides method");
    }
}
