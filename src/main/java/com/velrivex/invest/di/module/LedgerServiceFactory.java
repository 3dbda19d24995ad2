/*
 * Produces the IntPreference from PreferenceModule.provideMaxEmailIdentities, given the
 * PreferenceStore taken from an injected provider on each call. The chain runs get, provide,
 * provideFromProvider, then provideNonNull, which rejects a null module result with
 * NullPointerException. Repeated get() calls repeat both the store lookup and the module call.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.IntPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LedgerServiceFactory implements Factory<IntPreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  public LedgerServiceFactory(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    this.useCaseModule = useCaseModule;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IntPreference get() {
    return provide();
  }

  public IntPreference provide() {
    return provideFromProvider(useCaseModule, repositoryProvider);
  }

  public static IntPreference provideFromProvider(
      PreferenceModule instance, Provider<PreferenceStore> repository) {
    return provideNonNull(instance, repository.get());
  }

  public static LedgerServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new LedgerServiceFactory(useCaseModule, repositoryProvider);
  }

  /**
   * Takes an already resolved store, so a caller holding one can skip the provider and still get
   * the null check.
   */
  public static IntPreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.provideMaxEmailIdentities(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
