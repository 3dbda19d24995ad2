/*
 * Injects a CompleteProfilePresenter into each CompleteProfileView passed to onEvent. The Builder
 * requires an ActivityGraph and defaults the ProfilePresenterFactory. For each event the component
 * pulls six dependencies from that graph, passes them to PresenterFactory.providePresenter and
 * writes the result through PresenterInjector. No presenter is kept between events, so each event
 * makes a fresh request to the module.
 */
package com.velrivex.invest.ui.portfolio.injection;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class PortfolioComponent implements PortfolioListener {
  private ProfilePresenterFactory portfolioModule;

  private ActivityGraph appComponent;

  private PortfolioComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every one of the six graph lookups is null-checked and fails with a NullPointerException
   * before the module is called. The values are matched to providePresenter's parameters by
   * position.
   */
  private CompleteProfilePresenter presenterProvider() {
    return PresenterFactory.providePresenter(portfolioModule, Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBanksRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getPreferenceRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getRemoteConfig(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {

    this.portfolioModule = builder.portfolioModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void onEvent(CompleteProfileView self) {
    injectScreen(self);
  }

  private CompleteProfileView injectScreen(CompleteProfileView instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider());
    return instance;
  }

  public static final class Builder {
    private ProfilePresenterFactory portfolioModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    /**
     * appComponent must be set or this throws IllegalStateException. portfolioModule defaults to a
     * new ProfilePresenterFactory that is written into the builder, so later builds share it.
     */
    public PortfolioListener build() {
      if (portfolioModule == null) {
        portfolioModule = new ProfilePresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new PortfolioComponent(this);
    }

    public Builder portfolioModule(ProfilePresenterFactory portfolioModule) {
      this.portfolioModule = Preconditions.checkNotNull(portfolioModule);
      return this;
    }

    public Builder appComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
