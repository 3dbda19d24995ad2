/*
 * Does the same wiring as the transaction card component, but for UpcomingTransactionCardView.
 * inject() builds an UpcomingTransactionCardPresenter from the graph's activity, preference
 * repository and user id via CardsPresenterFactory.providePresenter, then stores it in the view
 * through CardsTwoInjector. Only appComponent must be set on the builder; the presenter module
 * falls back to a new instance.
 */
package com.velrivex.invest.ui.portfolio.cards;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class CardsComponentTwo implements UpcomingTransactionCardViewComponent {
  private UpcomingTransactionCardViewModule presenterModule;

  private ActivityGraph appComponent;

  private CardsComponentTwo(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private UpcomingTransactionCardPresenter presenterProvider() {
    return CardsPresenterFactory.providePresenter(presenterModule, Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getPreferenceRepository(), "Cannot return null from a non-@Nullable component method"), appComponent.getUserId());
  }

  private void initialize(final Builder builder) {

    this.presenterModule = builder.presenterModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(UpcomingTransactionCardView self) {
    // A fresh presenter is requested on every call and assigned over any earlier one held by the
    // view.
    injectScreen(self);
  }

  private UpcomingTransactionCardView injectScreen(UpcomingTransactionCardView instance) {
    CardsTwoInjector.injectPresenter(instance, presenterProvider());
    return instance;
  }

  public static final class Builder {
    private UpcomingTransactionCardViewModule presenterModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    /**
     * The default is written into the builder's own field, so a second build() reuses that same
     * module instance. Without appComponent this throws IllegalStateException naming
     * ActivityGraph.
     */
    public UpcomingTransactionCardViewComponent build() {
      if (presenterModule == null) {
        presenterModule = new UpcomingTransactionCardViewModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new CardsComponentTwo(this);
    }

    public Builder presenterModule(UpcomingTransactionCardViewModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder appComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
