/*
 * Provides a SessionStore via the StoreFactory module's createSessionStore. Its type is one of the
 * inputs that DashboardProvider passes on to createDataStore.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.auth.session.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentProvider implements Factory<SessionStore> {
  private final StoreFactory module;

  public PaymentProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public SessionStore get() {
    return provideInstance(module);
  }

  public static SessionStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static PaymentProvider create(StoreFactory module) {
    return new PaymentProvider(module);
  }

  public static SessionStore provide(StoreFactory instance) {
    // A null from createSessionStore raises a NullPointerException with this message before
    // anything receives it.
    return Preconditions.checkNotNull(instance.createSessionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
