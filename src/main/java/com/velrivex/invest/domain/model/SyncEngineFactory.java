/*
 * Builds an AppPreferencesRepository from a single PreferenceStore provider; get, createInstance
 * and the static newInstance all end in one constructor call, giving a new repository on every
 * call.
 */
package com.velrivex.invest.domain.model;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.model.api.PreferenceStore;

public final class SyncEngineFactory implements Factory {
  private final Provider<PreferenceStore> syncConfigProvider;

  public SyncEngineFactory(Provider<PreferenceStore> syncConfigProvider) {
    this.syncConfigProvider = syncConfigProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public AppPreferencesRepository  createInstance() {
    return newInstance(syncConfigProvider);
  }

  /**
   * The store is taken from the provider at call time, so each repository gets whatever the
   * provider hands out then.
   */
  public static AppPreferencesRepository  newInstance(Provider<PreferenceStore> syncConfigProvider) {
    return new AppPreferencesRepository(syncConfigProvider.get());
  }

  public static SyncEngineFactory create(Provider<PreferenceStore> syncConfigProvider) {
    return new SyncEngineFactory(syncConfigProvider);
  }
}
