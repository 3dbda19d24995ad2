/*
 * Builds a CollectionViewModel by taking one value from each of twelve providers and passing them,
 * with the CollectionBuyParams module, to the module's createPresenter. get() delegates to
 * createPresenter, which calls the static createPresenterFromProviders. That method resolves every
 * provider and hands the plain values to the static providePresenter, which calls the module and
 * rejects a null result. Nothing is cached, so each get() asks every provider and the module
 * again. A component that already holds the values can call providePresenter directly.
 */
package com.velrivex.invest.ui.collections;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;

public final class CollectionBuyFactory implements dagger.internal.Factory<CollectionViewModel> {
  private  javax.inject.Provider<BooleanPreference2> orderProvider;

  private  javax.inject.Provider<CollectionRepository> depositProvider;

  private  javax.inject.Provider<AppPreferencesRepository> paymentProvider;

  private  javax.inject.Provider<LongPreference> tokenProvider;

  private  javax.inject.Provider<CustomerManager> customerProvider;

  private  javax.inject.Provider<RateRepository> limitProvider;

  private  javax.inject.Provider<OrderManager> transferProvider;

  private  javax.inject.Provider<CurrencyRepository> feeProvider;

  private  javax.inject.Provider<BalanceStreams> buyProvider;

  private  javax.inject.Provider<TransactionRepository> transactionProvider;

  /**
   * Owns the createPresenter method that actually assembles the view model; this factory only
   * gathers its arguments.
   */
  private  CollectionBuyParams module;

  private  javax.inject.Provider<BaseActivity> activityProvider;

  private  javax.inject.Provider<BankEpics> bankProvider;

  /**
   * Parameters follow the order used by the static methods, not the field declaration order.
   * Because Java generics are invariant, a provider passed in the wrong slot fails to compile
   * unless two slots share a type argument, and here no two do.
   */
  public CollectionBuyFactory(CollectionBuyParams module, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<BalanceStreams> buyProvider, javax.inject.Provider<CurrencyRepository> feeProvider, javax.inject.Provider<OrderManager> transferProvider, javax.inject.Provider<RateRepository> limitProvider, javax.inject.Provider<TransactionRepository> transactionProvider, javax.inject.Provider<LongPreference> tokenProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<AppPreferencesRepository> paymentProvider, javax.inject.Provider<BankEpics> bankProvider, javax.inject.Provider<CollectionRepository> depositProvider, javax.inject.Provider<BooleanPreference2> orderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.buyProvider = buyProvider;
    this.feeProvider = feeProvider;
    this.transferProvider = transferProvider;
    this.limitProvider = limitProvider;
    this.transactionProvider = transactionProvider;
    this.tokenProvider = tokenProvider;
    this.customerProvider = customerProvider;
    this.paymentProvider = paymentProvider;
    this.bankProvider = bankProvider;
    this.depositProvider = depositProvider;
    this.orderProvider = orderProvider;
  }

  @Override
  public CollectionViewModel get() {
    return createPresenter();
  }

  public  CollectionViewModel createPresenter() {
    // Passes the stored module and providers on unchanged, so repeated get() calls can return
    // different objects if the providers or module do.
    return createPresenterFromProviders(module, activityProvider, buyProvider, feeProvider, transferProvider, limitProvider, transactionProvider, tokenProvider, customerProvider, paymentProvider, bankProvider, depositProvider, orderProvider);
  }

  public static  CollectionViewModel createPresenterFromProviders(CollectionBuyParams module, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<BalanceStreams> buyProvider, javax.inject.Provider<CurrencyRepository> feeProvider, javax.inject.Provider<OrderManager> transferProvider, javax.inject.Provider<RateRepository> limitProvider, javax.inject.Provider<TransactionRepository> transactionProvider, javax.inject.Provider<LongPreference> tokenProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<AppPreferencesRepository> paymentProvider, javax.inject.Provider<BankEpics> bankProvider, javax.inject.Provider<CollectionRepository> depositProvider, javax.inject.Provider<BooleanPreference2> orderProvider) {
    // Providers are resolved left to right, activity first and orderProvider last. If one throws,
    // the remaining ones are not queried and no view model is made.
    return providePresenter(module, activityProvider.get(), buyProvider.get(), feeProvider.get(), transferProvider.get(), limitProvider.get(), transactionProvider.get(), tokenProvider.get(), customerProvider.get(), paymentProvider.get(), bankProvider.get(), depositProvider.get(), orderProvider.get());
  }

  /**
   * Parameter names differ from the provider names. For example, orderProvider's
   * BooleanPreference2 arrives as fundRepository and customerProvider's CustomerManager as
   * kycService, and both are forwarded positionally to the module.
   */
  public static  CollectionViewModel providePresenter(CollectionBuyParams module, BaseActivity activity, BalanceStreams buyUseCase, CurrencyRepository feeRepository, OrderManager transferService, RateRepository limitRepository, TransactionRepository transactionRepository, LongPreference tokenStore, CustomerManager kycService, AppPreferencesRepository configService, BankEpics bankDao, CollectionRepository collection, BooleanPreference2 fundRepository) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message,
    // so get() never returns null.
    return dagger.internal.Preconditions.checkNotNull(module.createPresenter(activity, buyUseCase, feeRepository, transferService, limitRepository, transactionRepository, tokenStore, kycService, configService, bankDao, collection, fundRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
