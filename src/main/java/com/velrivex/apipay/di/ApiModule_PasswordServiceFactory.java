/*
 * Supplies a PasswordService from ApiModule.passwordService, using a CircleApi taken from the
 * stored provider and refusing a null result.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.auth.PasswordService;

import javax.inject.Provider;

public final class ApiModule_PasswordServiceFactory implements Factory<PasswordService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_PasswordServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Every call rebuilds via provideInstance; no PasswordService is held between calls.
     */
    @Override
    public PasswordService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static PasswordService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // The CircleApi is fetched before the module runs, so a provider failure stops
        // passwordService from being called.
        return proxyPasswordService(module, circleApiProvider.get());
    }

    public static ApiModule_PasswordServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_PasswordServiceFactory(module, circleApiProvider);
    }

    public static PasswordService proxyPasswordService(ApiModule instance, CircleApi circleApi) {
        // Can be used with a ready CircleApi; the null check is the only validation applied.
        return checkNotNull(instance.passwordService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
