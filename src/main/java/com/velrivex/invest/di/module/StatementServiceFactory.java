/*
 * Produces the DoublePreference that PreferenceModule.provideReconnectionRandomization returns for
 * a PreferenceStore. get, provide and provideFromProvider only forward the call, with
 * provideFromProvider resolving the store from its provider; provideNonNull calls the module and
 * throws NullPointerException on a null result. Since nothing is cached, each get() repeats the
 * lookup and the module call.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.DoublePreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatementServiceFactory implements Factory<DoublePreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  public StatementServiceFactory(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    this.useCaseModule = useCaseModule;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DoublePreference get() {
    return provide();
  }

  public DoublePreference provide() {
    return provideFromProvider(useCaseModule, repositoryProvider);
  }

  /**
   * The provider's get() runs once per request here, and the resolved store is then passed as a
   * plain argument to provideNonNull.
   */
  public static DoublePreference provideFromProvider(
      PreferenceModule instance, Provider<PreferenceStore> repository) {
    return provideNonNull(instance, repository.get());
  }

  public static StatementServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new StatementServiceFactory(useCaseModule, repositoryProvider);
  }

  public static DoublePreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.provideReconnectionRandomization(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
