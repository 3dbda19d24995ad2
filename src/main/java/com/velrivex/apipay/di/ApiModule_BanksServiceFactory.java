/*
 * Provides a BankService by calling ApiModule.banksService with two dependencies, a CircleApi and
 * an AnalyticsManager, each obtained from its own provider. get(), provideInstance and
 * proxyBanksService form a chain: the providers are stored, then resolved, then handed to the
 * module, whose non-null result is returned.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.banks.BankService;

import javax.inject.Provider;

public final class ApiModule_BanksServiceFactory implements Factory<BankService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    /**
     * This is the second dependency. Like the CircleApi provider, it is consulted once per get()
     * and never cached by this class.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public ApiModule_BanksServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<AnalyticsManager> analyticsManagerProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public BankService get() {
        return provideInstance(module, circleApiProvider, analyticsManagerProvider);
    }

    public static BankService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        // Java evaluates the arguments left to right, so the CircleApi is resolved before the
        // AnalyticsManager. If the first provider throws, the second is never asked.
        return proxyBanksService(module, circleApiProvider.get(), analyticsManagerProvider.get());
    }

    public static ApiModule_BanksServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new ApiModule_BanksServiceFactory(module, circleApiProvider, analyticsManagerProvider);
    }

    public static BankService proxyBanksService(ApiModule instance, CircleApi circleApi, AnalyticsManager analyticsManager) {
        // A null BankService from the module throws NullPointerException carrying this message.
        return checkNotNull(instance.banksService(circleApi, analyticsManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
