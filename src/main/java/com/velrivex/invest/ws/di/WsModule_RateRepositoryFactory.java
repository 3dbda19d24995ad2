/*
 * Supplies a RateSocket by calling WsModule.rateRepository with a WebSocket and a Moshi instance
 * from the providers given to create(). Each get() resolves both providers and invokes the module
 * again, and nothing is stored here, so sharing one RateSocket between callers requires caching in
 * the module or in a wrapping provider.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.rates.source.RateSocket;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WsModule_RateRepositoryFactory implements Factory<RateSocket> {
  private final WsModule module;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Moshi> moshiProvider;

  public WsModule_RateRepositoryFactory(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RateSocket get() {
    return provideInstance(module, webSocketProvider, moshiProvider);
  }

  public static RateSocket provideInstance(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    // The WebSocket is obtained before Moshi, following argument order.
    return proxyRateRepository(module, webSocketProvider.get(), moshiProvider.get());
  }

  public static WsModule_RateRepositoryFactory create(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    return new WsModule_RateRepositoryFactory(module, webSocketProvider, moshiProvider);
  }

  public static RateSocket proxyRateRepository(WsModule instance, WebSocket webSocket, Moshi moshi) {
    // A null from rateRepository throws NullPointerException with this message.
    return checkNotNull(instance.rateRepository(webSocket, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
