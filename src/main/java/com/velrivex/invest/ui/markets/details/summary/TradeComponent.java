/*
 * Injects a HistoricalChartView: handleEvent stores a MarketSummaryPresenter built through
 * TradeFactory from five graph lookups, then a MoneyDisplayMapper over the funds and customer
 * repositories. Unlike QuoteComponent, the presenter is set before the formatter. Both are created
 * anew on each call, and the builder defaults the module but demands an ActivityGraph.
 */
package com.velrivex.invest.ui.markets.details.summary;

import com.velrivex.invest.component.ActivityGraph;
import com.velrivex.invest.format.MoneyDisplayMapper;
import dagger.internal.Preconditions;

public final class TradeComponent implements SummaryEventHandler {
  private ActivityGraph appComponent;

  private MarketSummaryPresenterFactory tradeModule;

  private TradeComponent(TradeComponentBuilder builder) {
    initialize(builder);

  }

  public static TradeComponentBuilder builder() {
    return new TradeComponentBuilder();
  }

  /**
   * Arguments map by position onto TradeFactory.provideFromModule: getBalanceRepository fills the
   * ChartManager slot, getCustomerRepository the RateRepository and getFundsRepository the
   * CurrencyRepository. The user id is the only argument passed without a null check.
   */
  private MarketSummaryPresenter summary() {
    return TradeFactory.provideFromModule(
      tradeModule, 
      Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), 
      appComponent.getUserId(), 
      Preconditions.checkNotNull(appComponent.getBalanceRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getCustomerRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The same two repositories also feed the presenter's CurrencyRepository and RateRepository
   * slots; they are looked up again here for this mapper.
   */
  private MoneyDisplayMapper chartData() {
    return new MoneyDisplayMapper(
      Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), 
      Preconditions.checkNotNull(appComponent.getCustomerRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final TradeComponentBuilder builder) {

    this.tradeModule = builder.tradeModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void handleEvent(HistoricalChartView view) {
    injectView(view);
  }

  private HistoricalChartView injectView(HistoricalChartView view) {
    TradeInjector.setSummary(view, summary());
    TradeInjector.setChartData(view, chartData());
    return view;
  }

  public static final class TradeComponentBuilder {
    private MarketSummaryPresenterFactory tradeModule;

    private ActivityGraph appComponent;

    private TradeComponentBuilder() {
    }

    /**
     * A missing module becomes a new MarketSummaryPresenterFactory; a missing graph throws
     * IllegalStateException naming ActivityGraph.
     */
    public SummaryEventHandler build() {
      if (tradeModule == null) {
        this.tradeModule = new MarketSummaryPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new TradeComponent(this);
    }

    public TradeComponentBuilder setTradeModule(MarketSummaryPresenterFactory tradeModule) {
      this.tradeModule = Preconditions.checkNotNull(tradeModule);
      return this;
    }

    public TradeComponentBuilder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
