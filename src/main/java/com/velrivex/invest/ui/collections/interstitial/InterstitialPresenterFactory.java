/*
 * Creates a CollectionInterstitialPresenter by handing its dependencies to
 * CollectionInterstitialPresenterProvider.createPresenter. Three entry points are layered. The
 * instance get and provide methods use the providers stored at construction. The static
 * provideInterstitialPresenter resolves each Provider with get. The static
 * createInterstitialPresenter takes already resolved objects and rejects a null result. Nothing is
 * cached, so every call runs createPresenter again.
 */
package com.velrivex.invest.ui.collections.interstitial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class InterstitialPresenterFactory implements Factory<CollectionInterstitialPresenter> {
  /**
   * Not a javax Provider: it is called directly through createPresenter rather than through get.
   */
  private CollectionInterstitialPresenterProvider presenterProvider;

  private Provider<BaseActivity> contextProvider;

  private Provider<CollectionRepository> collectionRepositoryProvider;

  private Provider<BankEpics> bankEpicsProvider;

  private Provider<BalanceStreams> balanceStreamsProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  /**
   * Stores all seven without null checks, so a null argument only fails later, when provide runs.
   */
  public InterstitialPresenterFactory(CollectionInterstitialPresenterProvider presenterProvider, Provider<BaseActivity> contextProvider, Provider<CollectionRepository> collectionRepositoryProvider, Provider<BankEpics> bankEpicsProvider, Provider<BalanceStreams> balanceStreamsProvider, Provider<SessionController> sessionControllerProvider, Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.contextProvider = contextProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.bankEpicsProvider = bankEpicsProvider;
    this.balanceStreamsProvider = balanceStreamsProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  @Override
  public CollectionInterstitialPresenter get() {
    return provide();
  }

  public CollectionInterstitialPresenter provide() {
    return provideInterstitialPresenter(presenterProvider, contextProvider, collectionRepositoryProvider, bankEpicsProvider, balanceStreamsProvider, sessionControllerProvider, currencyRepositoryProvider);
  }

  public static CollectionInterstitialPresenter provideInterstitialPresenter(
      CollectionInterstitialPresenterProvider presenterProvider,
      Provider<BaseActivity> contextProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<BankEpics> bankEpicsProvider,
      Provider<BalanceStreams> balanceStreamsProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    // Java evaluates the arguments left to right, so the activity is resolved first and the
    // currency repository last. If any get throws, createPresenter is never reached.
    return createInterstitialPresenter(presenterProvider, contextProvider.get(), collectionRepositoryProvider.get(), bankEpicsProvider.get(), balanceStreamsProvider.get(), sessionControllerProvider.get(), currencyRepositoryProvider.get());
  }

  public static CollectionInterstitialPresenter createInterstitialPresenter(
      CollectionInterstitialPresenterProvider presenterProvider,
      BaseActivity activity, CollectionRepository collectionRepository, BankEpics bankRepository,
      BalanceStreams bankStream, SessionController sessionController,
      CurrencyRepository currencyUseCase) {
    // A null from createPresenter becomes a NullPointerException carrying this message, so callers
    // never receive a null presenter.
    return Preconditions.checkNotNull(presenterProvider.createPresenter(activity, collectionRepository, bankRepository, bankStream, sessionController, currencyUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
