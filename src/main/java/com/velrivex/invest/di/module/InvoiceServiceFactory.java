/*
 * Builds the StringPreference that PreferenceModule.provideMinimumSupportedVersion returns for a
 * PreferenceStore. get calls provide, which calls provideFromProvider to resolve the store from
 * its provider, and provideNonNull then asks the module and throws NullPointerException if the
 * result is null. Nothing is cached, so each get() resolves the store and asks the module again.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InvoiceServiceFactory implements Factory<StringPreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  public InvoiceServiceFactory(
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

  /**
   * The store is resolved here, before the module is called, so an exception from the provider
   * stops the call before the module runs.
   */
  public static StringPreference provideFromProvider(
      PreferenceModule instance, Provider<PreferenceStore> repository) {
    return provideNonNull(instance, repository.get());
  }

  public static InvoiceServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new InvoiceServiceFactory(useCaseModule, repositoryProvider);
  }

  public static StringPreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.provideMinimumSupportedVersion(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
