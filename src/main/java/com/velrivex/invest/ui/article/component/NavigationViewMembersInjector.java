/*
 * Writes the given AnalyticsManager into NavigationView's analyticsManager field; sets or checks
 * nothing else.
 */
package com.velrivex.invest.ui.article.component;

import com.velrivex.invest.domain.analytics.AnalyticsManager;

public final class NavigationViewMembersInjector {
  public static void injectAnalytics(NavigationView instance, AnalyticsManager analytics) {
    instance.analyticsManager = analytics;
  }
}
