/*
 * Static setters that assign the analytics, session and presenter fields of a PortfolioView, each
 * overwriting whatever value the field held.
 */
package com.velrivex.invest.ui.portfolio;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth2.SessionController;

public final class PortfolioInjector {
  public static void setAnalytics(
      PortfolioView instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * The SessionController is stored in the view's sessionManager field.
   */
  public static void setSession(
      PortfolioView instance, SessionController sessionController) {
    instance.sessionManager = sessionController;
  }

  public static void setPresenter(PortfolioView instance, PortfolioPresenter presenter) {
    instance.presenter = presenter;
  }
}
