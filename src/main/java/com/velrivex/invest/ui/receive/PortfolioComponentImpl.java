/*
 * Injects a ReceivePresenter into a ReceiveAddressSheet. render builds a presenter from the
 * receive module, the activity graph's activity and its session store, then writes it into the
 * sheet. Unlike the MFA component, this builder has no default module and throws unless both
 * inputs are set. Nothing is cached, so each render asks the module again.
 */
package com.velrivex.invest.ui.receive;

import com.velrivex.invest.component.ActivityGraph;

public final class PortfolioComponentImpl implements Listener {
  private ReceivePresenterFactory portfolioModule;

  private ActivityGraph appComponent;

  private PortfolioComponentImpl(PortfolioComponentImpl.Builder builder) {
    initialize(builder);
  }

  public static PortfolioComponentImpl.Builder builder() {
    return new PortfolioComponentImpl.Builder();
  }

  private ReceivePresenter providePresenter() {
    // The session store becomes the presenter's customer argument; the lookups are null-checked
    // left to right, activity first.
    return PortfolioPresenterFactory.providePresenter(portfolioModule, dagger.internal.Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PortfolioComponentImpl.Builder builder) {
    portfolioModule = builder.portfolioModule;
    appComponent = builder.appComponent;
  }

  @Override
  public void render(final ReceiveAddressSheet target) {
    injectMembers(target);
  }

  private ReceiveAddressSheet injectMembers(final ReceiveAddressSheet instance) {
    PortfolioInjector.setPresenter(instance, providePresenter());
    return instance;
  }

  public static final class Builder {
    private ReceivePresenterFactory portfolioModule;

    private ActivityGraph appComponent;

    private Builder() {
    }

    /**
     * The module is checked before the graph, so with neither set the IllegalStateException names
     * ReceivePresenterFactory.
     */
    public Listener build() {
      if (portfolioModule == null) {
        throw new IllegalStateException(ReceivePresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new PortfolioComponentImpl(this);
    }

    public PortfolioComponentImpl.Builder setPortfolioModule(ReceivePresenterFactory portfolioModule) {
      this.portfolioModule = dagger.internal.Preconditions.checkNotNull(portfolioModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here rather than at build time.
     */
    public PortfolioComponentImpl.Builder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
