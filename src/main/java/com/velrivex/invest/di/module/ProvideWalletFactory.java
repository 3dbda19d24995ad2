/*
 * Wraps PreferenceModule.provideShareLink so a StringPreference can be obtained through a factory.
 * A call to get() pulls a PreferenceStore from the held provider, gives it to the module, and
 * returns the result only if it is non-null.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideWalletFactory implements Factory {

    private final PreferenceModule module;
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return provideWallet();
    }

    public ProvideWalletFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public StringPreference provideWallet() {
        // Passes the provider, not a store, so the store is resolved afresh on every call.
        return provideWalletFrom(module, provider);
    }

    public static StringPreference provideWalletFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        return requireNonNullWallet(module, provider.get());
    }

    public static ProvideWalletFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvideWalletFactory(module, provider);
    }

    public static StringPreference requireNonNullWallet(PreferenceModule module, PreferenceStore provider) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideShareLink(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
