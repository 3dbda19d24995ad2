/*
 * Supplies the LongPreference from PreferenceModule.providePollingCustomer, built from a
 * PreferenceStore that the provider yields. The static provideFromProvider resolves the store and
 * provideNonNull adds the null check, raising NullPointerException when the module returns null.
 * Instances keep only the module and the provider, and each get() asks both again.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportServiceFactory implements Factory<LongPreference> {
  private final PreferenceModule useCaseModule;

  private final Provider<PreferenceStore> repositoryProvider;

  public ReportServiceFactory(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    this.useCaseModule = useCaseModule;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LongPreference get() {
    return provide();
  }

  public LongPreference provide() {
    return provideFromProvider(useCaseModule, repositoryProvider);
  }

  public static LongPreference provideFromProvider(
      PreferenceModule instance, Provider<PreferenceStore> repository) {
    return provideNonNull(instance, repository.get());
  }

  public static ReportServiceFactory create(
      PreferenceModule useCaseModule, Provider<PreferenceStore> repositoryProvider) {
    return new ReportServiceFactory(useCaseModule, repositoryProvider);
  }

  /**
   * Usable directly with an existing store; this is the single place where the module method is
   * called and its result checked.
   */
  public static LongPreference provideNonNull(PreferenceModule instance, PreferenceStore repository) {
    return Preconditions.checkNotNull(
        instance.providePollingCustomer(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
