/*
 * Static setters that each write one supplied dependency straight into a field of an existing
 * AndroidApplication instance, so an injector can fill the application after it has been created.
 */
package com.velrivex.invest;

import com.velrivex.apipay.CircleApi;
import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.analytics.providers.AdjustProvider;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ws.WebSocket;
import com.squareup.moshi.Moshi;

public final class ApplicationMembersInjector {
  /**
   * Each setter overwrites its field with no null check, so a null argument leaves the field null,
   * and calling a setter twice keeps only the last value.
   */
  public static void injectAnalytics(AndroidApplication instance, AnalyticsManager analytics) {
    instance.analyticsManager = analytics;
  }

  public static void injectSession(AndroidApplication instance, SessionController session) {
    instance.sessionManager = session;
  }

  public static void injectCircleApi(AndroidApplication instance, CircleApi circleApi) {
    instance.circleApi = circleApi;
  }

  /**
   * The fields are assigned directly, so they must be visible from this package; no setter reads
   * any other field, so the order of calls does not matter.
   */
  public static void injectWebSocket(AndroidApplication instance, WebSocket webSocket) {
    instance.webSocket = webSocket;
  }

  public static void injectMoshi(AndroidApplication instance, Moshi moshi) {
    instance.moshi = moshi;
  }

  public static void injectEventSink(AndroidApplication instance, AdjustProvider eventSink) {
    instance.adjustProvider = eventSink;
  }
}
