/*
 * Returns the StringPreference from PreferenceModule.provideUniqueId for a PreferenceStore
 * obtained from an injected provider. Each get() goes through provide and provideFromProvider,
 * which resolves the store, to provideNonNull, which calls the module and throws
 * NullPointerException if it gets null. No value is kept, so each request asks the provider and
 * the module again.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PayoutServiceFactory implements Factory<StringPreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  public PayoutServiceFactory(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    this.useCaseModule = useCaseModule;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StringPreference get() {
    return provide();
  }

  public StringPreference provide() {
    return provideFromProvider(useCaseModule, repositoryProvider);
  }

  public static StringPreference provideFromProvider(
      PreferenceModule instance, Provider<PreferenceStore> repository) {
    // Resolving the store here means a failure in the provider surfaces before the module is
    // touched.
    return provideNonNull(instance, repository.get());
  }

  public static PayoutServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new PayoutServiceFactory(useCaseModule, repositoryProvider);
  }

  public static StringPreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.provideUniqueId(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
