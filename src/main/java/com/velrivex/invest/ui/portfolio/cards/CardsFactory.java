/*
 * Produces TransactionCardViewPresenter instances under the Dagger Factory contract. Instance use
 * goes get, then newCards, then newCardsFromProviders, which resolves each Provider once per call
 * in parameter order and hands the plain values to provideCards. provideCards is static, so the
 * component can call it directly with values it already holds. Every path ends in the module's
 * createPresenter, and a null result is turned into a NullPointerException.
 */
package com.velrivex.invest.ui.portfolio.cards;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardsFactory implements Factory<TransactionCardViewPresenter> {
  private TransactionCardPresenterFactory cardsModule;

  private Provider<BaseActivity> activityProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  private Provider<TransactionRepository> transactionRepositoryProvider;

  private Provider<OrderManager> orderManagerProvider;

  private Provider<String> userIdProvider;

  /**
   * No argument is null-checked here; a null provider only fails when a presenter is first
   * requested.
   */
  public CardsFactory(TransactionCardPresenterFactory cardsModule, Provider<BaseActivity> activityProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<OrderManager> orderManagerProvider, Provider<String> userIdProvider) {
    this.cardsModule = cardsModule;
    this.activityProvider = activityProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public TransactionCardViewPresenter get() {
    return newCards();
  }

  public TransactionCardViewPresenter newCards() {
    return newCardsFromProviders(cardsModule, activityProvider, currencyRepositoryProvider, transactionRepositoryProvider, orderManagerProvider, userIdProvider);
  }

  /**
   * Every call invokes get() on all five providers afresh; nothing is memoised in this class.
   */
  public static TransactionCardViewPresenter newCardsFromProviders(TransactionCardPresenterFactory cardsModule, Provider<BaseActivity> activityProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<OrderManager> orderManagerProvider, Provider<String> userIdProvider) {
    return provideCards(cardsModule, activityProvider.get(), currencyRepositoryProvider.get(), transactionRepositoryProvider.get(), orderManagerProvider.get(), userIdProvider.get());
  }

  public static TransactionCardViewPresenter provideCards(TransactionCardPresenterFactory instance, BaseActivity activity, CurrencyRepository currencyRepository, TransactionRepository transactionRepository, OrderManager orderManager, String userId) {
    return checkNotNull(instance.createPresenter(activity, currencyRepository, transactionRepository, orderManager, userId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
