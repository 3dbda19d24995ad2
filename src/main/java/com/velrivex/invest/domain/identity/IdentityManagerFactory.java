/*
 * Creates IdentityManager instances from four providers: an identity store, a session store, an
 * email identity service and an IntPreference. Each get() or provide() call fetches one value from
 * every provider and constructs a new manager, with no caching in the factory. The static create
 * and provideInstance methods let callers build the factory or a manager directly.
 */
package com.velrivex.invest.domain.identity;

import com.velrivex.invest.domain.identity.service.EmailIdentityService;
import com.velrivex.invest.domain.model.IntPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IdentityManagerFactory implements Factory {
  private final Provider<com.velrivex.invest.domain.identity.service.IdentityStore> identityStoreProvider;

  private final Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider;

  private final Provider<EmailIdentityService> identityServiceProvider;

  /**
   * Supplies the IntPreference passed as the fourth IdentityManager argument, read fresh on every
   * build like the other providers.
   */
  private final Provider<IntPreference> emailLimitProvider;

  /**
   * Providers are stored unchecked; a null one fails only when provide() calls get() on it.
   */
  public IdentityManagerFactory(Provider<com.velrivex.invest.domain.identity.service.IdentityStore> identityStoreProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<EmailIdentityService> identityServiceProvider, Provider<IntPreference> emailLimitProvider) {
    this.identityStoreProvider = identityStoreProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.identityServiceProvider = identityServiceProvider;
    this.emailLimitProvider = emailLimitProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public IdentityManager provide() {
    return provideInstance(identityStoreProvider, sessionStoreProvider, identityServiceProvider, emailLimitProvider);
  }

  public static IdentityManager provideInstance(
      Provider<com.velrivex.invest.domain.identity.service.IdentityStore> identityStoreProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<EmailIdentityService> identityServiceProvider, Provider<IntPreference> emailLimitProvider) {
    // Providers are queried in argument order, from the identity store through to the
    // IntPreference, and a failure in any of them stops construction before the manager exists.
    return new IdentityManager(identityStoreProvider.get(), sessionStoreProvider.get(), identityServiceProvider.get(), emailLimitProvider.get());
  }

  public static IdentityManagerFactory create(
      Provider<com.velrivex.invest.domain.identity.service.IdentityStore> identityStoreProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<EmailIdentityService> identityServiceProvider, Provider<IntPreference> emailLimitProvider) {
    return new IdentityManagerFactory(identityStoreProvider, sessionStoreProvider, identityServiceProvider, emailLimitProvider);
  }
}
