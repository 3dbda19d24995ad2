/*
 * Produces SessionApi objects for injection by routing a CircleApi from its provider into
 * ApiModule.sessionService and null-checking what comes back.
 */
package com.velrivex.apipay.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.auth.session.SessionApi;

import javax.inject.Provider;

public final class ApiModule_SessionServiceFactory implements Factory<SessionApi> {
    private final ApiModule module;
    /**
     * Stored unresolved; each get asks it for a CircleApi again.
     */
    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_SessionServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {
        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public SessionApi get() {
        // Returns whatever sessionService yields on this call; the factory keeps no reference to
        // it.
        return provideInstance(module, circleApiProvider);
    }

    public static SessionApi provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxySessionService(module, circleApiProvider.get());
    }

    public static ApiModule_SessionServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // Works like the constructor but gives a static entry point taking the same two
        // dependencies.
        return new ApiModule_SessionServiceFactory(module, circleApiProvider);
    }

    public static SessionApi proxySessionService(ApiModule module, CircleApi circleApi) {
        // Null from sessionService throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.sessionService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
