/*
 * Supplies a WalletPresenter to each WalletView reported through onVisibilityChanged. The builder
 * defaults the WalletPresenterFactory and insists on an ActivityGraph. On every callback the
 * component fetches the activity, analytics tracker and the banks, settings and funds repositories
 * from the graph, hands them to SummaryPresenterFactory.providePresenter and stores the result via
 * SummaryInjector. Each visibility change therefore requests a new presenter from the module and
 * overwrites the view's previous one.
 */
package com.velrivex.invest.ui.portfolio.summary;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class SummaryComponent implements CardVisibilityListener {
  private WalletPresenterFactory summaryModule;

  private ActivityGraph appComponent;

  private SummaryComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The five graph lookups are null-checked before the module runs and are passed by position to
   * providePresenter's parameters.
   */
  private WalletPresenter presenterProvider() {
    return SummaryPresenterFactory.providePresenter(summaryModule, Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBanksRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {

    this.summaryModule = builder.summaryModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void onVisibilityChanged(WalletView self) {
    injectScreen(self);
  }

  private WalletView injectScreen(WalletView instance) {
    SummaryInjector.injectPresenter(instance, presenterProvider());
    return instance;
  }

  public static final class Builder {
    private WalletPresenterFactory summaryModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    /**
     * Without appComponent this throws IllegalStateException; the defaulted module stays in the
     * builder for any later build.
     */
    public CardVisibilityListener build() {
      if (summaryModule == null) {
        summaryModule = new WalletPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new SummaryComponent(this);
    }

    public Builder summaryModule(WalletPresenterFactory summaryModule) {
      this.summaryModule = Preconditions.checkNotNull(summaryModule);
      return this;
    }

    public Builder appComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
