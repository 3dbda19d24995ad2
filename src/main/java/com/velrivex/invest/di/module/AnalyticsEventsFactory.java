/*
 * Assembles a List<TrackingSink> by resolving four tracker providers and passing their objects to
 * AppModule.provideAnalyticsTrackers. The module decides what the list holds; this factory only
 * rejects a null list with NullPointerException. Each get() resolves all four providers and asks
 * the module again, so whether trackers are shared depends on those providers.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.analytics.providers.AdjustProvider;
import com.velrivex.invest.domain.analytics.providers.CrashReporter;
import com.velrivex.invest.domain.analytics.providers.FacebookProvider;
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider;
import com.velrivex.invest.domain.analytics.providers.TrackingSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;

public final class AnalyticsEventsFactory implements Factory<List<TrackingSink>> {
  private final AppModule coreModule;

  /**
   * Supplies the CrashReporter, which is the first tracker argument given to the module.
   */
  private final Provider<CrashReporter> trackerProvider;

  private final Provider<FacebookProvider> eventProvider;

  private final Provider<MixpanelProvider> sinkProvider;

  private final Provider<AdjustProvider> sourceProvider;

  public AnalyticsEventsFactory(
      AppModule coreModule,
      Provider<CrashReporter> trackerProvider,
      Provider<FacebookProvider> eventProvider,
      Provider<MixpanelProvider> sinkProvider,
      Provider<AdjustProvider> sourceProvider) {
    this.coreModule = coreModule;
    this.trackerProvider = trackerProvider;
    this.eventProvider = eventProvider;
    this.sinkProvider = sinkProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public List<TrackingSink> get() {
    return provide();
  }

  public List<TrackingSink> provide() {
    return provideFromProviders(
        coreModule, trackerProvider, eventProvider, sinkProvider, sourceProvider);
  }

  /**
   * Java evaluates the four get() calls left to right, so if one throws, the later providers are
   * never asked and the module is not called.
   */
  public static List<TrackingSink> provideFromProviders(
      AppModule instance,
      Provider<CrashReporter> tracker,
      Provider<FacebookProvider> eventSink,
      Provider<MixpanelProvider> sink,
      Provider<AdjustProvider> source) {
    return provideNonNull(
        instance, tracker.get(), eventSink.get(), sink.get(), source.get());
  }

  /**
   * Creation only stores the module and the providers; none of them is resolved until get().
   */
  public static AnalyticsEventsFactory create(
      AppModule coreModule,
      Provider<CrashReporter> trackerProvider,
      Provider<FacebookProvider> eventProvider,
      Provider<MixpanelProvider> sinkProvider,
      Provider<AdjustProvider> sourceProvider) {
    return new AnalyticsEventsFactory(
        coreModule, trackerProvider, eventProvider, sinkProvider, sourceProvider);
  }

  /**
   * The module receives tracker, eventSink, sink and source in this order; a null list throws
   * NullPointerException with the message below.
   */
  public static List<TrackingSink> provideNonNull(
      AppModule instance,
      CrashReporter tracker,
      FacebookProvider eventSink,
      MixpanelProvider sink,
      AdjustProvider source) {
    return Preconditions.checkNotNull(
        instance.provideAnalyticsTrackers(tracker, eventSink, sink, source),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
