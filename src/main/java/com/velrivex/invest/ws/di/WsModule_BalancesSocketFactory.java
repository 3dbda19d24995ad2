/*
 * Supplies a BalanceStreamSource by calling WsModule.balancesSocket with a WebSocket and a Moshi
 * instance taken from the providers given to create(). get() resolves both providers and calls the
 * module again each time, and the factory keeps no instance, so any sharing between callers has to
 * come from the module or from a caching wrapper.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.balances.source.BalanceStreamSource;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WsModule_BalancesSocketFactory implements Factory<BalanceStreamSource> {
  private final WsModule module;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Moshi> moshiProvider;

  public WsModule_BalancesSocketFactory(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BalanceStreamSource get() {
    return provideInstance(module, webSocketProvider, moshiProvider);
  }

  public static BalanceStreamSource provideInstance(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    // The WebSocket is resolved before Moshi; if that provider throws, Moshi is not requested.
    return proxyBalancesSocket(module, webSocketProvider.get(), moshiProvider.get());
  }

  public static WsModule_BalancesSocketFactory create(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    return new WsModule_BalancesSocketFactory(module, webSocketProvider, moshiProvider);
  }

  public static BalanceStreamSource proxyBalancesSocket(
      WsModule instance,
      WebSocket webSocket,
      Moshi moshi) {
    // A null from the module method raises NullPointerException with this message instead of
    // reaching the consumer.
    return checkNotNull(instance.balancesSocket(webSocket, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
