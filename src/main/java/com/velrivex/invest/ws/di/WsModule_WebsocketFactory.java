/*
 * Supplies the WebSocket type that the socket factories in this package take as input, by passing
 * an IO.Options from the given provider to WsModule.websocket. Each get() resolves the options and
 * calls the module again, and the factory holds no instance, so any sharing must come from the
 * module or a caching wrapper.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.ws.WebSocket;

import dagger.internal.Factory;

import io.socket.client.IO;

import javax.inject.Provider;

public final class WsModule_WebsocketFactory implements Factory<WebSocket> {
  private final WsModule module;

  private final Provider<IO.Options> optionsProvider;

  public WsModule_WebsocketFactory(
      WsModule module,
      Provider<IO.Options> optionsProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public WebSocket get() {
    return provideInstance(module, optionsProvider);
  }

  public static WebSocket provideInstance(
      WsModule module,
      Provider<IO.Options> optionsProvider) {
    return proxyWebsocket(module, optionsProvider.get());
  }

  public static WsModule_WebsocketFactory create(
      WsModule module,
      Provider<IO.Options> optionsProvider) {
    return new WsModule_WebsocketFactory(module, optionsProvider);
  }

  public static WebSocket proxyWebsocket(WsModule instance, IO.Options options) {
    // A null from websocket() raises NullPointerException with this message.
    return checkNotNull(instance.websocket(options), "Cannot return null from a non-@Nullable @Provides method");
  }
}
