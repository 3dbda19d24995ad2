/*
 * Yields the StringPreference that PreferenceModule.provideCurrentVersion builds from a
 * PreferenceStore. The store provider is resolved inside provideFromProvider on each request, and
 * provideNonNull turns a null module result into NullPointerException. It follows the same chain
 * as the minimum-supported-version factory but calls a different module method.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OrderServiceFactory implements Factory<StringPreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  /**
   * Only stores the module and the provider; no lookup happens until get().
   */
  public OrderServiceFactory(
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
    return provideNonNull(instance, repository.get());
  }

  public static OrderServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new OrderServiceFactory(useCaseModule, repositoryProvider);
  }

  /**
   * A null from provideCurrentVersion throws NullPointerException here; the resolved store is
   * simply handed to the module.
   */
  public static StringPreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.provideCurrentVersion(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
