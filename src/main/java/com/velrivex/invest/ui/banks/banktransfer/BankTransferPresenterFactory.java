/*
 * Turns a BankTransferPresenterProvider and eight dependency providers into a
 * BankTransferPresenter. get() goes to provide(), which passes the stored fields to
 * providePresenterFromProviders. That method resolves each provider and hands the values to
 * providePresenter, which calls presenterProvider.createPresenter and rejects a null result with
 * NullPointerException. The static providePresenter can also be called alone with values already
 * in hand, which is how DaggerBankTransferComponent uses it.
 */
package com.velrivex.invest.ui.banks.banktransfer;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.domain.transfer.TransferUseCase;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a BankTransferPresenter through the Factory interface. Each get() builds a new one, and
 * nothing is cached.
 */
public final class BankTransferPresenterFactory implements Factory {
  /**
   * Receives every resolved value; its createPresenter is called on every provide().
   */
  private BankTransferPresenterProvider presenterProvider;

  private Provider<BaseActivity> contextProvider;

  private Provider<BankEpics> bankEpicsProvider;

  private Provider<TransferUseCase> transferUseCaseProvider;

  private Provider<BalanceStreams> balanceStreamsProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  private Provider<TransactionRepository> transactionRepositoryProvider;

  private Provider<CollectionRepository> collectionRepositoryProvider;

  /**
   * Stores references only and checks no argument. A null provider fails with NullPointerException
   * on the first get().
   */
  public BankTransferPresenterFactory(BankTransferPresenterProvider presenterProvider, Provider<BaseActivity> contextProvider, Provider<BankEpics> bankEpicsProvider, Provider<TransferUseCase> transferUseCaseProvider, Provider<BalanceStreams> balanceStreamsProvider, Provider<SessionController> sessionControllerProvider, Provider<CurrencyRepository> currencyRepositoryProvider, Provider<TransactionRepository> transactionRepositoryProvider, Provider<CollectionRepository> collectionRepositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.contextProvider = contextProvider;
    this.bankEpicsProvider = bankEpicsProvider;
    this.transferUseCaseProvider = transferUseCaseProvider;
    this.balanceStreamsProvider = balanceStreamsProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
  }

  /**
   * Factory is used raw here, so get() returns Object; callers that want the typed result use
   * provide().
   */
  @Override
  public Object get() {
    return provide();
  }

  public BankTransferPresenter provide() {
    return providePresenterFromProviders(
        presenterProvider,
        contextProvider,
        bankEpicsProvider,
        transferUseCaseProvider,
        balanceStreamsProvider,
        sessionControllerProvider,
        currencyRepositoryProvider,
        transactionRepositoryProvider,
        collectionRepositoryProvider);
  }

  /**
   * Calls get() on each provider in parameter order, context first and collectionRepository last.
   * An exception from one provider stops the later ones from being read, and presenterProvider is
   * never reached.
   */
  public static BankTransferPresenter providePresenterFromProviders(
      BankTransferPresenterProvider presenterProvider,
      Provider<BaseActivity> contextProvider,
      Provider<BankEpics> bankEpicsProvider,
      Provider<TransferUseCase> transferUseCaseProvider,
      Provider<BalanceStreams> balanceStreamsProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CollectionRepository> collectionRepositoryProvider) {
    return providePresenter(presenterProvider,
        contextProvider.get(),
        bankEpicsProvider.get(),
        transferUseCaseProvider.get(),
        balanceStreamsProvider.get(),
        sessionControllerProvider.get(),
        currencyRepositoryProvider.get(),
        transactionRepositoryProvider.get(),
        collectionRepositoryProvider.get());
  }

  public static BankTransferPresenter providePresenter(BankTransferPresenterProvider presenterProvider,
                                               BaseActivity context,
                                               BankEpics bankEpics,
                                               TransferUseCase transferUseCase,
                                               BalanceStreams balanceStreams,
                                               SessionController sessionController,
                                               CurrencyRepository currencyRepository,
                                               TransactionRepository transactionRepository,
                                               CollectionRepository collectionRepository) {
    return Preconditions.checkNotNull(
        presenterProvider.createPresenter(context,
            bankEpics,
            transferUseCase,
            balanceStreams,
            sessionController,
            currencyRepository,
            transactionRepository,
            collectionRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
