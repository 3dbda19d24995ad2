/*
 * Injects an OverviewView: inject builds a fresh OverviewPresenter from the OverviewModule plus
 * the activity, user id and funds repository read from the ActivityGraph, then stores it on the
 * view through OverviewInjector. The component's only state is the module and graph references
 * copied from the builder at construction, and build() has already rejected a missing graph by
 * then. Each inject call builds its own presenter, so nothing is shared between views.
 */
package com.velrivex.invest.ui.markets.details.about;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class OverviewComponent implements OverviewMembersInjector {
  private ActivityGraph appComponent;

  private OverviewModule overviewModule;

  private OverviewComponent(OverviewComponentBuilder builder) {
    initialize(builder);

  }

  public static OverviewComponentBuilder builder() {
    return new OverviewComponentBuilder();
  }

  /**
   * Nothing is cached, so injecting the same view twice gives it a second presenter. The activity
   * and funds repository throw NullPointerException with the given message if the graph returns
   * null, while the user id is passed on as returned.
   */
  private OverviewPresenter presenter() {
    return OverviewPresenterFactory.provideFromModule(
      overviewModule, 
      Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), 
      appComponent.getUserId(), 
      Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final OverviewComponentBuilder builder) {

    this.overviewModule = builder.overviewModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(OverviewView view) {
    injectView(view);
  }

  private OverviewView injectView(OverviewView view) {
    OverviewInjector.setPresenter(view, presenter());
    return view;
  }

  public static final class OverviewComponentBuilder {
    private OverviewModule overviewModule;

    private ActivityGraph appComponent;

    private OverviewComponentBuilder() {
    }

    /**
     * An unset module defaults to a new OverviewModule, while a missing ActivityGraph throws
     * IllegalStateException naming that class; the setters already turn a null argument into
     * NullPointerException.
     */
    public OverviewMembersInjector build() {
      if (overviewModule == null) {
        this.overviewModule = new OverviewModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new OverviewComponent(this);
    }

    public OverviewComponentBuilder setOverviewModule(OverviewModule overviewModule) {
      this.overviewModule = Preconditions.checkNotNull(overviewModule);
      return this;
    }

    public OverviewComponentBuilder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
