/*
 * Produces the DeviceService binding from ApiModule.deviceService and a provider-supplied
 * CircleApi. Construction only stores references; the work happens when get() runs.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.registration.DeviceService;

import javax.inject.Provider;

public final class ApiModule_DeviceServiceFactory implements Factory<DeviceService> {
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_DeviceServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    /**
     * Goes through the static provideInstance, so instance callers and static callers share one
     * code path.
     */
    @Override
    public DeviceService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static DeviceService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return proxyDeviceService(module, circleApiProvider.get());
    }

    public static ApiModule_DeviceServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_DeviceServiceFactory(module, circleApiProvider);
    }

    public static DeviceService proxyDeviceService(ApiModule instance, CircleApi circleApi) {
        // If deviceService returns null, a NullPointerException with this message reaches whoever
        // requested the DeviceService.
        return checkNotNull(instance.deviceService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
