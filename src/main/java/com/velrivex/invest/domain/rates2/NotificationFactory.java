/*
 * Produces RateRepository objects from four providers: a RateStore, a RateService, a RateSocket
 * and a SessionStore. The instance path runs get, then createInstance, then the static
 * newInstance. newInstance resolves the four providers in declaration order and passes the values
 * to the RateRepository constructor. create only records the providers, so no socket or service is
 * obtained until a repository is requested. No repository is cached, and each get returns a new
 * one.
 */
package com.velrivex.invest.domain.rates2;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.rates.source.RateStore;
import com.velrivex.invest.domain.rates.source.RateService;
import com.velrivex.invest.domain.rates.source.RateSocket;
import com.velrivex.invest.domain.auth.session.SessionStore;

public final class NotificationFactory implements Factory {
  private final Provider<RateStore> notificationChannelProvider;

  private final Provider<RateService> notificationSettingsProvider;

  private final Provider<RateSocket> notificationQueueProvider;

  private final Provider<SessionStore> userSessionProvider;

  /**
   * Stores providers rather than values, so the rate socket and other dependencies are not created
   * when the factory is built.
   */
  public NotificationFactory(Provider<RateStore> notificationChannelProvider,
      Provider<RateService> notificationSettingsProvider,
      Provider<RateSocket> notificationQueueProvider,
      Provider<SessionStore> userSessionProvider) {
    this.notificationChannelProvider = notificationChannelProvider;
    this.notificationSettingsProvider = notificationSettingsProvider;
    this.notificationQueueProvider = notificationQueueProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public RateRepository  createInstance() {
    return newInstance(notificationChannelProvider, notificationSettingsProvider, notificationQueueProvider, userSessionProvider);
  }

  /**
   * Resolution order is store, service, socket, then session store; an exception from any provider
   * stops construction before the RateRepository constructor runs.
   */
  public static RateRepository  newInstance(Provider<RateStore> notificationChannelProvider,
      Provider<RateService> notificationSettingsProvider,
      Provider<RateSocket> notificationQueueProvider,
      Provider<SessionStore> userSessionProvider) {
    return new RateRepository(notificationChannelProvider.get(), notificationSettingsProvider.get(), notificationQueueProvider.get(), userSessionProvider.get());
  }

  /**
   * Equivalent to calling the constructor; kept static so the graph can create the factory from
   * providers alone.
   */
  public static NotificationFactory create(Provider<RateStore> notificationChannelProvider,
      Provider<RateService> notificationSettingsProvider,
      Provider<RateSocket> notificationQueueProvider,
      Provider<SessionStore> userSessionProvider) {
    return new NotificationFactory(notificationChannelProvider, notificationSettingsProvider, notificationQueueProvider, userSessionProvider);
  }
}
