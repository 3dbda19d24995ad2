/*
 * Builds the LongPreference that PreferenceModule.provideLastFetchTimestamp returns for a
 * PreferenceStore. get(), provideBalance and provideBalanceFrom all end in requireNonNullBalance,
 * so every path first resolves the store from the provider and then checks the module's result for
 * null.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBalanceFactory implements Factory {

    private final PreferenceModule module;
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return provideBalance();
    }

    public ProvideBalanceFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public LongPreference provideBalance() {
        return provideBalanceFrom(module, provider);
    }

    public static LongPreference provideBalanceFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        // The store is fetched here on each call, so the factory holds no store and no result
        // between calls.
        return requireNonNullBalance(module, provider.get());
    }

    public static ProvideBalanceFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvideBalanceFactory(module, provider);
    }

    public static LongPreference requireNonNullBalance(PreferenceModule module, PreferenceStore provider) {
        // Fails with NullPointerException instead of passing null on.
        return Preconditions.checkNotNull(module.provideLastFetchTimestamp(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
