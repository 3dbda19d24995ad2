/*
 * Supplies a TransactionListener by calling WsModule.transactionsSocket with a WebSocket and a
 * Moshi instance from the providers given to create(). Each get() resolves both providers and
 * calls the module anew, with nothing cached here, so whether listeners are shared depends on the
 * module or on a caching provider wrapped around this factory.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.transactions.repository.TransactionListener;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WsModule_TransactionsSocketFactory implements Factory<TransactionListener> {
  private final WsModule module;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Moshi> moshiProvider;

  public WsModule_TransactionsSocketFactory(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TransactionListener get() {
    return provideInstance(module, webSocketProvider, moshiProvider);
  }

  public static TransactionListener provideInstance(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    // The WebSocket is resolved before Moshi, following argument order, so a failure there skips
    // the Moshi lookup.
    return proxyTransactionsSocket(module, webSocketProvider.get(), moshiProvider.get());
  }

  public static WsModule_TransactionsSocketFactory create(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    return new WsModule_TransactionsSocketFactory(module, webSocketProvider, moshiProvider);
  }

  public static TransactionListener proxyTransactionsSocket(
      WsModule instance,
      WebSocket webSocket,
      Moshi moshi) {
    // A null from transactionsSocket throws NullPointerException with this message.
    return checkNotNull(instance.transactionsSocket(webSocket, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
