/*
 * Injects an MFA presenter into an MfaView2. attachView builds a presenter from the module, the
 * activity graph's activity and its settings repository, then writes it into the view's field. The
 * builder requires an activity graph but falls back to a new MfaPresenterFactory when no module is
 * set. Nothing is cached, so each attachView call asks the module for a presenter again.
 */
package com.velrivex.invest.ui.mfa;

import com.velrivex.invest.component.ActivityGraph;

public final class DashboardComponentImpl implements MfaViewCallback {
  private MfaPresenterFactory dashboardModule;

  private ActivityGraph appComponent;

  private DashboardComponentImpl(DashboardComponentImpl.Builder builder) {
    initialize(builder);
  }

  public static DashboardComponentImpl.Builder builder() {
    return new DashboardComponentImpl.Builder();
  }

  private MfaPresenter providePresenter() {
    // Both graph lookups are null-checked left to right, so a missing activity fails before the
    // settings repository is requested.
    return DashboardPresenterFactory.providePresenter(dashboardModule, dagger.internal.Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DashboardComponentImpl.Builder builder) {
    dashboardModule = builder.dashboardModule;
    appComponent = builder.appComponent;
  }

  @Override
  public void attachView(final MfaView2 target) {
    // Each call overwrites the view's presenter field with the module's latest result.
    injectMembers(target);
  }

  private MfaView2 injectMembers(final MfaView2 instance) {
    DashboardInjector.setPresenter(instance, providePresenter());
    return instance;
  }

  public static final class Builder {
    private MfaPresenterFactory dashboardModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    /**
     * The default module is stored on the builder itself, so calling build again reuses that same
     * module instance.
     */
    public MfaViewCallback build() {
      if (dashboardModule == null) {
        this.dashboardModule = new MfaPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new DashboardComponentImpl(this);
    }

    public DashboardComponentImpl.Builder setDashboardModule(MfaPresenterFactory dashboardModule) {
      this.dashboardModule = dagger.internal.Preconditions.checkNotNull(dashboardModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here rather than at build time.
     */
    public DashboardComponentImpl.Builder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
