/*
 * Creates a new CustomerAclGate on each get() by resolving three stored providers, an AclService,
 * an AclStore and a SessionStore, and passing them in that order to its constructor.
 */
package com.velrivex.invest.domain.customers;

import com.velrivex.invest.domain.auth.session.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CustomerFactory implements Factory<CustomerAclGate> {
  private final Provider<AclService> profileProvider;

  private final Provider<AclStore> historyProvider;

  private final Provider<SessionStore> accountProvider;

  /**
   * Keeps the providers unresolved, so lookups happen only in newInstance().
   */
  public CustomerFactory(Provider<AclService> profileProvider,
      Provider<AclStore> historyProvider, Provider<SessionStore> accountProvider) {
    this.profileProvider = profileProvider;
    this.historyProvider = historyProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public CustomerAclGate get() {
    return newInstance(profileProvider, historyProvider, accountProvider);
  }

  public static CustomerFactory create(Provider<AclService> profileProvider,
      Provider<AclStore> historyProvider, Provider<SessionStore> accountProvider) {
    return new CustomerFactory(profileProvider, historyProvider, accountProvider);
  }

  public static CustomerAclGate newInstance(Provider<AclService> profileProvider,
      Provider<AclStore> historyProvider, Provider<SessionStore> accountProvider) {
    // Java evaluates these three get() calls left to right, so an exception from one skips the
    // rest.
    return new CustomerAclGate(profileProvider.get(), historyProvider.get(), accountProvider.get());
  }
}
