/*
 * Builds the socket.io IO.Options by handing WsModule.ioOptions an OkHttpClient, a
 * RemoteConfigUpdater and four typed preferences named for reconnection attempts, delay, maximum
 * delay and randomization factor. The seven inputs arrive through create() as providers and are
 * stored as given. get() resolves all of them on every call and lets the module assemble the
 * options, rejecting a null result. IO.Options is the type that WsModule_WebsocketFactory
 * consumes.
 */
package com.velrivex.invest.ws.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.remoteconfig.RemoteConfigUpdater;
import com.velrivex.invest.domain.model.DoublePreference;
import com.velrivex.invest.domain.model.IntPreference;
import com.velrivex.invest.domain.model.LongPreference;

import dagger.internal.Factory;

import io.socket.client.IO;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WsModule_IoOptionsFactory implements Factory<IO.Options> {
  private final WsModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RemoteConfigUpdater> remoteConfigManagerProvider;

  /**
   * The four reconnection inputs arrive as preference objects rather than plain numbers and are
   * forwarded to the module unchanged.
   */
  private final Provider<IntPreference> reconnectionAttemptsProvider;

  /**
   * Delay and maximum delay share the type Provider<LongPreference>, so swapping them in a
   * create() call still compiles; only the parameter position keeps them apart.
   */
  private final Provider<LongPreference> reconnectionDelayProvider;

  private final Provider<LongPreference> reconnectionDelayMaxProvider;

  private final Provider<DoublePreference> reconnectionRandomizationFactorProvider;

  public WsModule_IoOptionsFactory(
      WsModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RemoteConfigUpdater> remoteConfigManagerProvider,
      Provider<IntPreference> reconnectionAttemptsProvider,
      Provider<LongPreference> reconnectionDelayProvider,
      Provider<LongPreference> reconnectionDelayMaxProvider,
      Provider<DoublePreference> reconnectionRandomizationFactorProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.reconnectionAttemptsProvider = reconnectionAttemptsProvider;
    this.reconnectionDelayProvider = reconnectionDelayProvider;
    this.reconnectionDelayMaxProvider = reconnectionDelayMaxProvider;
    this.reconnectionRandomizationFactorProvider = reconnectionRandomizationFactorProvider;
  }

  @Override
  public IO.Options get() {
    // Not cached: every call builds a new set of arguments and invokes ioOptions again.
    return provideInstance(module, okHttpClientProvider, remoteConfigManagerProvider, reconnectionAttemptsProvider, reconnectionDelayProvider, reconnectionDelayMaxProvider, reconnectionRandomizationFactorProvider);
  }

  public static IO.Options provideInstance(
      WsModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RemoteConfigUpdater> remoteConfigManagerProvider,
      Provider<IntPreference> reconnectionAttemptsProvider,
      Provider<LongPreference> reconnectionDelayProvider,
      Provider<LongPreference> reconnectionDelayMaxProvider,
      Provider<DoublePreference> reconnectionRandomizationFactorProvider) {
    // Arguments are evaluated left to right, so the OkHttpClient provider is resolved first; an
    // exception from any provider stops the later ones from being queried, and the module is then
    // not called.
    return proxyIoOptions(module, okHttpClientProvider.get(), remoteConfigManagerProvider.get(), reconnectionAttemptsProvider.get(), reconnectionDelayProvider.get(), reconnectionDelayMaxProvider.get(), reconnectionRandomizationFactorProvider.get());
  }

  public static WsModule_IoOptionsFactory create(
      WsModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RemoteConfigUpdater> remoteConfigManagerProvider,
      Provider<IntPreference> reconnectionAttemptsProvider,
      Provider<LongPreference> reconnectionDelayProvider,
      Provider<LongPreference> reconnectionDelayMaxProvider,
      Provider<DoublePreference> reconnectionRandomizationFactorProvider) {
    return new WsModule_IoOptionsFactory(module, okHttpClientProvider, remoteConfigManagerProvider, reconnectionAttemptsProvider, reconnectionDelayProvider, reconnectionDelayMaxProvider, reconnectionRandomizationFactorProvider);
  }

  public static IO.Options proxyIoOptions(
      WsModule instance,
      OkHttpClient okHttpClient,
      RemoteConfigUpdater remoteConfigManager,
      IntPreference reconnectionAttempts,
      LongPreference reconnectionDelay,
      LongPreference reconnectionDelayMax,
      DoublePreference reconnectionRandomizationFactor) {
    // A null from ioOptions throws NullPointerException with this message rather than being
    // returned.
    return checkNotNull(instance.ioOptions(okHttpClient, remoteConfigManager, reconnectionAttempts, reconnectionDelay, reconnectionDelayMax, reconnectionRandomizationFactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
