/*
 * Supplies an IdvStatusListener by calling WsModule.onboardingSocket with a WebSocket and a Moshi
 * instance from the providers given to create(). Each get() resolves both providers and calls the
 * module again, and the factory stores no result, so whether callers share one listener depends on
 * the module or on a caching wrapper around this factory.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.idv.IdvStatusListener;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WsModule_OnboardingSocketFactory implements Factory<IdvStatusListener> {
  private final WsModule module;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Moshi> moshiProvider;

  public WsModule_OnboardingSocketFactory(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public IdvStatusListener get() {
    return provideInstance(module, webSocketProvider, moshiProvider);
  }

  public static IdvStatusListener provideInstance(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    // The WebSocket provider is resolved before the Moshi provider.
    return proxyOnboardingSocket(module, webSocketProvider.get(), moshiProvider.get());
  }

  public static WsModule_OnboardingSocketFactory create(
      WsModule module,
      Provider<WebSocket> webSocketProvider,
      Provider<Moshi> moshiProvider) {
    return new WsModule_OnboardingSocketFactory(module, webSocketProvider, moshiProvider);
  }

  public static IdvStatusListener proxyOnboardingSocket(
      WsModule instance,
      WebSocket webSocket,
      Moshi moshi) {
    // A null from onboardingSocket raises NullPointerException with this message.
    return checkNotNull(instance.onboardingSocket(webSocket, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
