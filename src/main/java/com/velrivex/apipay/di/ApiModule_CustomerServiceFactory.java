/*
 * Turns a CircleApi into a CustomerService via ApiModule.customerService each time the binding is
 * requested, rejecting a null from the module.
 */
package com.velrivex.apipay.di;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.customers.data.CustomerService;

import javax.inject.Provider;

public final class ApiModule_CustomerServiceFactory implements Factory<CustomerService> {
    /**
     * The same module instance is used for every call. Any state it keeps is shared by all
     * CustomerService creations from this factory.
     */
    private final ApiModule module;

    private final Provider<CircleApi> circleApiProvider;

    public ApiModule_CustomerServiceFactory(ApiModule module, Provider<CircleApi> circleApiProvider) {

        this.module = module;
        this.circleApiProvider = circleApiProvider;
    }

    @Override
    public CustomerService get() {
        return provideInstance(module, circleApiProvider);
    }

    public static CustomerService provideInstance(ApiModule module, Provider<CircleApi> circleApiProvider) {
        // Resolves the CircleApi first, so a provider exception escapes before customerService is
        // entered.
        return proxyCustomerService(module, circleApiProvider.get());
    }

    public static ApiModule_CustomerServiceFactory create(ApiModule module, Provider<CircleApi> circleApiProvider) {
        return new ApiModule_CustomerServiceFactory(module, circleApiProvider);
    }

    public static CustomerService proxyCustomerService(ApiModule instance, CircleApi circleApi) {
        return checkNotNull(instance.customerService(circleApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
