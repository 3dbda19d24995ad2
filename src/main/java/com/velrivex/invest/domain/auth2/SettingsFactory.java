/*
 * Builds SessionController objects for a Dagger graph from five providers: an analytics manager, a
 * Mixpanel provider, the app preferences repository, a session API and a session store. create
 * wraps the providers in a factory. get and createInstance both hand off to the static
 * newInstance, which takes one value from each provider and passes them to the SessionController
 * constructor in parameter order. Nothing is cached, so every get call yields a new controller.
 */
package com.velrivex.invest.domain.auth2;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.auth.session.SessionApi;
import com.velrivex.invest.domain.auth.session.SessionStore;

/**
 * The raw Factory interface makes get return Object, while createInstance returns the same object
 * typed as SessionController.
 */
public final class SettingsFactory implements Factory {
  private final Provider<AnalyticsManager> analyticsTrackerProvider;

  private final Provider<MixpanelProvider> eventSinkProvider;

  private final Provider<AppPreferencesRepository> syncEngineProvider;

  private final Provider<SessionApi> settingsStoreProvider;

  private final Provider<SessionStore> userSessionProvider;

  public SettingsFactory(Provider<AnalyticsManager> analyticsTrackerProvider,
      Provider<MixpanelProvider> eventSinkProvider,
      Provider<AppPreferencesRepository> syncEngineProvider,
      Provider<SessionApi> settingsStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.syncEngineProvider = syncEngineProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Reads the five stored providers at call time rather than at construction, so values the
   * providers hand out later are used.
   */
  public SessionController  createInstance() {
    return newInstance(analyticsTrackerProvider, eventSinkProvider, syncEngineProvider, settingsStoreProvider, userSessionProvider);
  }

  /**
   * Whether the five values are fresh or shared depends on how each provider is bound, not on this
   * method, which only calls get once per provider, left to right.
   */
  public static SessionController  newInstance(Provider<AnalyticsManager> analyticsTrackerProvider,
      Provider<MixpanelProvider> eventSinkProvider,
      Provider<AppPreferencesRepository> syncEngineProvider,
      Provider<SessionApi> settingsStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    return new SessionController(analyticsTrackerProvider.get(), eventSinkProvider.get(), syncEngineProvider.get(), settingsStoreProvider.get(), userSessionProvider.get());
  }

  /**
   * Only stores the providers and touches none of them, so building the factory creates no
   * dependency.
   */
  public static SettingsFactory create(Provider<AnalyticsManager> analyticsTrackerProvider,
      Provider<MixpanelProvider> eventSinkProvider,
      Provider<AppPreferencesRepository> syncEngineProvider,
      Provider<SessionApi> settingsStoreProvider,
      Provider<SessionStore> userSessionProvider) {
    return new SettingsFactory(analyticsTrackerProvider, eventSinkProvider, syncEngineProvider, settingsStoreProvider, userSessionProvider);
  }
}
