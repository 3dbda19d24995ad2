/*
 * Builds the TransactionRepository class that lives in this package from seven providers: a
 * transaction store, a second TransactionRepository from the repository subpackage, a transaction
 * listener, a currency local store, a session store, a data status store and an order manager.
 * create and the constructor only keep the providers. get and createInstance delegate to the
 * static newInstance. newInstance resolves each provider once, in declaration order, and passes
 * the values positionally to the constructor. A new repository results from every call.
 */
package com.velrivex.invest.domain.transactions;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.DataStatusStore;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.transactions.repository.TransactionStore;
import com.velrivex.invest.domain.transactions.repository.TransactionListener;

/**
 * The unqualified TransactionRepository here names this package's class, while the
 * repository-subpackage type of the same simple name is written in full so the two stay distinct.
 */
public final class TransactionServiceFactory implements Factory {
  private final Provider<TransactionStore> transactionRepositoryProvider;

  /**
   * Supplies the repository-subpackage TransactionRepository, which becomes the second constructor
   * argument of the built repository.
   */
  private final Provider<com.velrivex.invest.domain.transactions.repository.TransactionRepository> transactionCacheProvider;

  private final Provider<TransactionListener> transactionIndexProvider;

  private final Provider<CurrencyLocalStore> profileStoreProvider;

  private final Provider<SessionStore> userSessionProvider;

  private final Provider<DataStatusStore> accountManagerProvider;

  private final Provider<OrderManager> remoteClientProvider;

  public TransactionServiceFactory(Provider<TransactionStore> transactionRepositoryProvider,
      Provider<com.velrivex.invest.domain.transactions.repository.TransactionRepository> transactionCacheProvider,
      Provider<TransactionListener> transactionIndexProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider,
      Provider<DataStatusStore> accountManagerProvider,
      Provider<OrderManager> remoteClientProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.transactionCacheProvider = transactionCacheProvider;
    this.transactionIndexProvider = transactionIndexProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.userSessionProvider = userSessionProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.remoteClientProvider = remoteClientProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Returns this package's TransactionRepository, the typed form of what get returns as Object.
   */
  public TransactionRepository  createInstance() {
    return newInstance(transactionRepositoryProvider, transactionCacheProvider, transactionIndexProvider, profileStoreProvider, userSessionProvider, accountManagerProvider, remoteClientProvider);
  }

  /**
   * Parameters follow the same order as the fields and the constructor arguments, so the two
   * same-named repository types stay in their separate slots: the subpackage one is always second.
   */
  public static TransactionRepository  newInstance(
      Provider<TransactionStore> transactionRepositoryProvider,
      Provider<com.velrivex.invest.domain.transactions.repository.TransactionRepository> transactionCacheProvider,
      Provider<TransactionListener> transactionIndexProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider,
      Provider<DataStatusStore> accountManagerProvider,
      Provider<OrderManager> remoteClientProvider) {
    // Arguments are evaluated left to right, so the transaction store is resolved first and the
    // order manager last; if any provider throws, no repository is built and the exception
    // propagates.
    return new TransactionRepository(transactionRepositoryProvider.get(), transactionCacheProvider.get(), transactionIndexProvider.get(), profileStoreProvider.get(), userSessionProvider.get(), accountManagerProvider.get(), remoteClientProvider.get());
  }

  /**
   * Resolves none of the providers, which keeps building the factory cheap and leaves every
   * dependency to be fetched per repository.
   */
  public static TransactionServiceFactory create(
      Provider<TransactionStore> transactionRepositoryProvider,
      Provider<com.velrivex.invest.domain.transactions.repository.TransactionRepository> transactionCacheProvider,
      Provider<TransactionListener> transactionIndexProvider,
      Provider<CurrencyLocalStore> profileStoreProvider,
      Provider<SessionStore> userSessionProvider,
      Provider<DataStatusStore> accountManagerProvider,
      Provider<OrderManager> remoteClientProvider) {
    return new TransactionServiceFactory(transactionRepositoryProvider, transactionCacheProvider, transactionIndexProvider, profileStoreProvider, userSessionProvider, accountManagerProvider, remoteClientProvider);
  }
}
