package com.velrivex.invest.domain.reports;

import com.velrivex.invest.domain.model.StringPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Both providers have the type StringPreference, so passing them in swapped order still compiles.
 */
public final class ReportFactory implements Factory<AppVersionChecker> {
  private final Provider<StringPreference> summaryProvider;

  private final Provider<StringPreference> detailProvider;

  public ReportFactory(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider) {
    this.summaryProvider = summaryProvider;
    this.detailProvider = detailProvider;
  }

  @Override
  public AppVersionChecker get() {
    return newInstance(summaryProvider, detailProvider);
  }

  public static ReportFactory create(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider) {
    return new ReportFactory(summaryProvider, detailProvider);
  }

  /**
   * Argument order must match the AppVersionChecker constructor: the summary value first, then the
   * detail value.
   */
  public static AppVersionChecker newInstance(Provider<StringPreference> summaryProvider,
      Provider<StringPreference> detailProvider) {
    return new AppVersionChecker(summaryProvider.get(), detailProvider.get());
  }
}
