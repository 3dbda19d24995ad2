/*
 * Produces the BooleanPreference2 built by PreferenceModule.provideFeatureGates from a
 * PreferenceStore. The module and the store provider are fixed at construction. Each get()
 * resolves a store, passes it to the module and insists on a non-null result.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileFactory implements Factory {

    private final PreferenceModule module;
    /**
     * This is a Provider rather than the store itself, so the store is looked up per request and
     * not at construction.
     */
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return provideProfile();
    }

    public ProvideProfileFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public BooleanPreference2 provideProfile() {
        return provideProfileFrom(module, provider);
    }

    public static BooleanPreference2 provideProfileFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        return requireNonNullProfile(module, provider.get());
    }

    public static ProvideProfileFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvideProfileFactory(module, provider);
    }

    public static BooleanPreference2 requireNonNullProfile(PreferenceModule module, PreferenceStore provider) {
        // A null result raises NullPointerException with this text.
        return Preconditions.checkNotNull(module.provideFeatureGates(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
