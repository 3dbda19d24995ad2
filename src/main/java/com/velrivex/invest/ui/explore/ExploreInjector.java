/*
 * Static setters that write an analytics manager and a presenter straight into an ExploreView's
 * fields, so the view is filled after it is created.
 */
package com.velrivex.invest.ui.explore;

import com.velrivex.invest.domain.analytics.AnalyticsManager;

public final class ExploreInjector {
  public static void setAnalytics(ExploreView instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void setExploreAdapter(ExploreView instance, ExplorePresenter presenter) {
    instance.presenter = presenter;
  }
}
