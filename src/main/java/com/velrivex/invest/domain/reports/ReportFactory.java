/*
 * Builds an AppVersionChecker on each get() from two StringPreference providers and an Android
 * Context provider. All three are held unresolved until then and handed to the static
 * newInstance().
 */
package com.velrivex.invest.domain.reports;

import android.content.Context;
import com.velrivex.invest.domain.model.StringPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportFactory implements Factory<AppVersionChecker> {
  /**
   * Shares its type with detailProvider, so the compiler cannot catch the two being swapped and
   * only their position keeps them apart.
   */
  private final Provider<StringPreference> summaryProvider;

  private final Provider<StringPreference> detailProvider;

  private final Provider<Context> contextProvider;

  /**
   * The two StringPreference parameters here and in create() must keep the same relative order as
   * the fields they fill, since their types alone cannot tell them apart.
   */
  public ReportFactory(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider, Provider<Context> contextProvider) {
    this.summaryProvider = summaryProvider;
    this.detailProvider = detailProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVersionChecker get() {
    return newInstance(summaryProvider, detailProvider, contextProvider);
  }

  public static ReportFactory create(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider, Provider<Context> contextProvider) {
    return new ReportFactory(summaryProvider, detailProvider, contextProvider);
  }

  /**
   * Argument order must match the AppVersionChecker constructor: the summary value first, then the
   * detail value, then the context that gives the installed version.
   */
  public static AppVersionChecker newInstance(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider, Provider<Context> contextProvider) {
    // A Context is requested only at this point, so the factory itself holds a provider, never a
    // Context.
    return new AppVersionChecker(summaryProvider.get(), detailProvider.get(), contextProvider.get());
  }
}
