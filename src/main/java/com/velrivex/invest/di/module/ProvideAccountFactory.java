/*
 * Turns PreferenceModule.provideTimeoutInterval into a factory for a LongPreference. Each get()
 * asks the provider for a PreferenceStore, hands it to the module, and returns the result after a
 * null check. Nothing is cached, so every call repeats these steps.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAccountFactory implements Factory {

    private final PreferenceModule module;
    /**
     * Kept as a Provider and resolved only when a value is requested, not in the constructor.
     */
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return provideAccount();
    }

    public ProvideAccountFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public LongPreference provideAccount() {
        return provideAccountFrom(module, provider);
    }

    public static LongPreference provideAccountFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        return requireNonNullAccount(module, provider.get());
    }

    public static ProvideAccountFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvideAccountFactory(module, provider);
    }

    public static LongPreference requireNonNullAccount(PreferenceModule module, PreferenceStore provider) {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideTimeoutInterval(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
