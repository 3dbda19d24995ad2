/*
 * Exposes the IntPreference produced by PreferenceModule.provideReconnectionAttempts through a
 * factory. Creating it via create or the constructor only stores the module and the store
 * provider. The work happens on get(), which fetches the store, calls the module and rejects a
 * null result.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.IntPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOrderFactory implements Factory {

    private final PreferenceModule module;
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        // Returns Object because Factory is implemented without a type argument, but the value is
        // always the IntPreference from provideOrder.
        return provideOrder();
    }

    public ProvideOrderFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public IntPreference provideOrder() {
        return provideOrderFrom(module, provider);
    }

    public static IntPreference provideOrderFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        return requireNonNullOrder(module, provider.get());
    }

    public static ProvideOrderFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvideOrderFactory(module, provider);
    }

    public static IntPreference requireNonNullOrder(PreferenceModule module, PreferenceStore provider) {
        // A null from the module throws here.
        return Preconditions.checkNotNull(module.provideReconnectionAttempts(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
