/*
 * Constructs LockScreenManager instances, a class imported from the balances package, from
 * providers of app preferences, a session store and analytics. Each get() or provide() call
 * obtains one value from every provider and passes them to a new manager, so successive calls
 * never share a manager created here. create and provideInstance expose the same wiring
 * statically.
 */
package com.velrivex.invest.domain.lockscreen;

import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LockScreenManagerFactory implements Factory {
  private final Provider<AppPreferencesRepository> preferencesProvider;

  private final Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Keeps the three providers as given; a null provider surfaces only when a manager is built.
   */
  public LockScreenManagerFactory(Provider<AppPreferencesRepository> preferencesProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public LockScreenManager provide() {
    return provideInstance(preferencesProvider, sessionStoreProvider, analyticsManagerProvider);
  }

  public static LockScreenManager provideInstance(Provider<AppPreferencesRepository> preferencesProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Providers are asked in argument order, preferences first and analytics last; an exception
    // from any of them means no LockScreenManager is returned.
    return new LockScreenManager(preferencesProvider.get(), sessionStoreProvider.get(), analyticsManagerProvider.get());
  }

  public static LockScreenManagerFactory create(Provider<AppPreferencesRepository> preferencesProvider,
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LockScreenManagerFactory(preferencesProvider, sessionStoreProvider, analyticsManagerProvider);
  }
}
