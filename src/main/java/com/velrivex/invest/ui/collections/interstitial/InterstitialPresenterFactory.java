package com.velrivex.invest.ui.collections.interstitial;

import a.a.c_2;
import a.a.f;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import javax.a.a_2;

/**
 * Resolves six providers and hands their values, with presenterProvider, to
 * CollectionInterstitialPresenterProvider.createPresenter.
 */
public final class InterstitialPresenterFactory implements c_2 {
  private CollectionInterstitialPresenterProvider presenterProvider;

  private a_2<BaseActivity> contextProvider;

  private a_2<CollectionRepository> collectionRepositoryProvider;

  private a_2<BankEpics> bankEpicsProvider;

  private a_2<BalanceStreams> balanceStreamsProvider;

  private a_2<SessionController> sessionControllerProvider;

  private a_2<CurrencyRepository> currencyRepositoryProvider;

  @Override
  public CollectionInterstitialPresenter get() {
    return provide();
  }

  public CollectionInterstitialPresenter provide() {
    return provideInterstitialPresenter(presenterProvider, contextProvider, collectionRepositoryProvider, bankEpicsProvider, balanceStreamsProvider, sessionControllerProvider, currencyRepositoryProvider);
  }

  /**
   * Each provider's get() is called once per invocation, in parameter order, before
   * createPresenter runs.
   */
  public static CollectionInterstitialPresenter provideInterstitialPresenter(
      CollectionInterstitialPresenterProvider presenterProvider,
      a_2<BaseActivity> contextProvider,
      a_2<CollectionRepository> collectionRepositoryProvider,
      a_2<BankEpics> bankEpicsProvider,
      a_2<BalanceStreams> balanceStreamsProvider,
      a_2<SessionController> sessionControllerProvider,
      a_2<CurrencyRepository> currencyRepositoryProvider) {
    return createInterstitialPresenter(presenterProvider, contextProvider.get(), collectionRepositoryProvider.get(), bankEpicsProvider.get(), balanceStreamsProvider.get(), sessionControllerProvider.get(), currencyRepositoryProvider.get());
  }

  public static CollectionInterstitialPresenter createInterstitialPresenter(
      CollectionInterstitialPresenterProvider presenterProvider,
      BaseActivity activity, CollectionRepository collectionRepository, BankEpics bankRepository,
      BalanceStreams bankStream, SessionController sessionController,
      CurrencyRepository currencyUseCase) {
    return f.a(presenterProvider.createPresenter(activity, collectionRepository, bankRepository, bankStream, sessionController, currencyUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
