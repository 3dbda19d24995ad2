/*
 * Wires a TransactionCardViewPresenter into each TransactionCardView handed to onCardBound. The
 * Builder collects a presenter module, which falls back to a default, and a required
 * ActivityGraph, and the component keeps both. On each callback it pulls the activity, three
 * repositories and the user id from the graph, passes them to CardsFactory.provideCards and stores
 * the result through CardsInjector. Nothing is cached, so every callback asks the module for a
 * presenter again.
 */
package com.velrivex.invest.ui.portfolio.cards;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class CardsComponent implements TransactionCardListener {
  private TransactionCardPresenterFactory cardsModule;

  private ActivityGraph appComponent;

  private CardsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Arguments map onto provideCards' parameters by position. The four object lookups fail fast
   * with a NullPointerException if the graph returns null, while the user id is passed as
   * returned.
   */
  private TransactionCardViewPresenter presenterProvider() {
    return CardsFactory.provideCards(cardsModule, Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getTransactionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getPreferenceRepository(), "Cannot return null from a non-@Nullable component method"), appComponent.getUserId());
  }

  private void initialize(final Builder builder) {

    this.cardsModule = builder.cardsModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void onCardBound(TransactionCardView self) {
    injectScreen(self);
  }

  private TransactionCardView injectScreen(TransactionCardView instance) {
    CardsInjector.injectCards(instance, presenterProvider());
    return instance;
  }

  public static final class Builder {
    private TransactionCardPresenterFactory cardsModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    public TransactionCardListener build() {
      if (cardsModule == null) {
        cardsModule = new TransactionCardPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new CardsComponent(this);
    }

    public Builder cardsModule(TransactionCardPresenterFactory cardsModule) {
      this.cardsModule = Preconditions.checkNotNull(cardsModule);
      return this;
    }

    public Builder appComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
