/*
 * Delegates to PreferenceModule.provideReconnectionMaxDelay to obtain a LongPreference for whoever
 * calls get(). The call chain runs from get() to provideTransaction to provideTransactionFrom to
 * requireNonNullTransaction. Along the way it fetches the PreferenceStore from the provider, and
 * it checks the final value for null.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTransactionFactory implements Factory {

    private final PreferenceModule module;
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return provideTransaction();
    }

    public ProvideTransactionFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public LongPreference provideTransaction() {
        return provideTransactionFrom(module, provider);
    }

    public static LongPreference provideTransactionFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        return requireNonNullTransaction(module, provider.get());
    }

    public static ProvideTransactionFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        // Only stores its arguments; neither the module nor the provider is invoked until a value
        // is requested.
        return new ProvideTransactionFactory(module, provider);
    }

    public static LongPreference requireNonNullTransaction(PreferenceModule module, PreferenceStore provider) {
        // Throws rather than returning null.
        return Preconditions.checkNotNull(module.provideReconnectionMaxDelay(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
