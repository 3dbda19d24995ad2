/*
 * Supplies a LongPreference by calling PreferenceModule.provideReconnectionDelay with a
 * PreferenceStore taken from the held provider. The instance and static entry points share one
 * path that ends in a null check, and because no result is stored, each get() calls the module
 * again.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePortfolioFactory implements Factory {

    private final PreferenceModule module;
    private final Provider<PreferenceStore> provider;

    @Override
    public Object get() {
        return providePortfolio();
    }

    public ProvidePortfolioFactory(PreferenceModule module, Provider<PreferenceStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public LongPreference providePortfolio() {
        return providePortfolioFrom(module, provider);
    }

    public static LongPreference providePortfolioFrom(PreferenceModule module, Provider<PreferenceStore> provider) {
        // provider.get() runs before the module call, so an error while resolving the store
        // surfaces before the module is reached.
        return requireNonNullPortfolio(module, provider.get());
    }

    public static ProvidePortfolioFactory create(PreferenceModule module, Provider<PreferenceStore> provider) {
        return new ProvidePortfolioFactory(module, provider);
    }

    public static LongPreference requireNonNullPortfolio(PreferenceModule module, PreferenceStore provider) {
        return Preconditions.checkNotNull(module.provideReconnectionDelay(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
