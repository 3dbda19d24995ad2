/*
 * Builds PasswordManager objects from an Android Context, a PasswordService and a SessionStore,
 * each supplied through a provider. The static create stores the three providers. get delegates to
 * createInstance, which delegates to newInstance. newInstance resolves the providers in that order
 * and passes the values straight to the PasswordManager constructor. Each call builds a separate
 * manager.
 */
package com.velrivex.invest.domain.password;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.auth.PasswordService;
import com.velrivex.invest.domain.auth.session.SessionStore;

public final class StorageFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<PasswordService> storageConfigProvider;

  private final Provider<SessionStore> userSessionProvider;

  public StorageFactory(Provider<Context> contextProvider,
      Provider<PasswordService> storageConfigProvider,
      Provider<SessionStore> userSessionProvider) {
    this.contextProvider = contextProvider;
    this.storageConfigProvider = storageConfigProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public PasswordManager  createInstance() {
    return newInstance(contextProvider, storageConfigProvider, userSessionProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the context is fetched first; if a provider
   * throws, no manager is built and the exception reaches the caller.
   */
  public static PasswordManager  newInstance(Provider<Context> contextProvider,
      Provider<PasswordService> storageConfigProvider, Provider<SessionStore> userSessionProvider) {
    return new PasswordManager(contextProvider.get(), storageConfigProvider.get(), userSessionProvider.get());
  }

  public static StorageFactory create(Provider<Context> contextProvider,
      Provider<PasswordService> storageConfigProvider,
      Provider<SessionStore> userSessionProvider) {
    return new StorageFactory(contextProvider, storageConfigProvider, userSessionProvider);
  }
}
