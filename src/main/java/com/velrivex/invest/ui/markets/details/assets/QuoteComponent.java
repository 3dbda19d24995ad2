/*
 * Injects an AssetsView with two values: a MoneyDisplayMapper built from the graph's funds and
 * customer repositories, and a MarketAssetsPresenter made by the PresenterFactory module from six
 * graph lookups through QuoteFactory. Both are built anew on every handle call, formatter first,
 * then presenter. The builder supplies a default module and insists on an ActivityGraph.
 */
package com.velrivex.invest.ui.markets.details.assets;

import com.velrivex.invest.component.ActivityGraph;
import com.velrivex.invest.format.MoneyDisplayMapper;
import dagger.internal.Preconditions;

public final class QuoteComponent implements EventHandler {
  private ActivityGraph appComponent;

  private PresenterFactory quoteModule;

  private QuoteComponent(QuoteComponentBuilder builder) {
    initialize(builder);

  }

  public static QuoteComponentBuilder builder() {
    return new QuoteComponentBuilder();
  }

  /**
   * A new mapper per call; each repository throws NullPointerException with the message if the
   * graph returns null.
   */
  private MoneyDisplayMapper chartData() {
    return new MoneyDisplayMapper(
      Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getCustomerRepository(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Arguments map by position onto QuoteFactory.provideFromModule: getAnalyticsTracker fills the
   * BalanceStreams slot, getFundsRepository the CurrencyRepository, getSettingsRepository the
   * SessionController and getProfileRepository the PortfolioRepository. Only the user id is passed
   * without a null check.
   */
  private MarketAssetsPresenter summary() {
    return QuoteFactory.provideFromModule(
      quoteModule, 
      Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), 
      appComponent.getUserId(), 
      Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getProfileRepository(), "Cannot return null from a non-@Nullable component method")
    );
  }

  private void initialize(final QuoteComponentBuilder builder) {

    this.appComponent = builder.appComponent;
    this.quoteModule = builder.quoteModule;
  }

  @Override
  public void handle(AssetsView view) {
    injectView(view);
  }

  private AssetsView injectView(AssetsView view) {
    QuoteInjector.setChartData(view, chartData());
    QuoteInjector.setSummary(view, summary());
    return view;
  }

  public static final class QuoteComponentBuilder {
    private ActivityGraph appComponent;

    private PresenterFactory quoteModule;

    private QuoteComponentBuilder() {
    }

    /**
     * A missing module becomes a new PresenterFactory, while a missing graph throws
     * IllegalStateException with its canonical name.
     */
    public EventHandler build() {
      if (quoteModule == null) {
        this.quoteModule = new PresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new QuoteComponent(this);
    }

    public QuoteComponentBuilder setQuoteModule(PresenterFactory quoteModule) {
      this.quoteModule = Preconditions.checkNotNull(quoteModule);
      return this;
    }

    public QuoteComponentBuilder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
