/*
 * Supplies a StatsRemoteStore by calling WsModule.statsRepository with a WebSocket and a Moshi
 * instance from the providers given to create(). Each get() resolves both providers and calls the
 * module again, and the factory holds no instance, so any reuse across callers has to come from
 * the module or from a caching wrapper.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.stats.store.StatsRemoteStore;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WsModule_StatsRepositoryFactory implements Factory<StatsRemoteStore> {
  private final WsModule module;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Moshi> moshiProvider;

  public WsModule_StatsRepositoryFactory(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public StatsRemoteStore get() {
    return provideInstance(module, webSocketProvider, moshiProvider);
  }

  public static StatsRemoteStore provideInstance(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    // The WebSocket provider is queried first; if it throws, Moshi is never requested.
    return proxyStatsRepository(module, webSocketProvider.get(), moshiProvider.get());
  }

  public static WsModule_StatsRepositoryFactory create(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    return new WsModule_StatsRepositoryFactory(module, webSocketProvider, moshiProvider);
  }

  public static StatsRemoteStore proxyStatsRepository(
      WsModule instance,
      WebSocket webSocket,
      Moshi moshi) {
    // A null from statsRepository raises NullPointerException with this message.
    return checkNotNull(instance.statsRepository(webSocket, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
