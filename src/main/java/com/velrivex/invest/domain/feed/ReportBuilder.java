/*
 * Produces FeedStateSource objects from a cards repository, the local currency store and the
 * data-layer collection repository. The providers are held until get, build or create is called.
 * Then each provider is resolved once and its value handed to the FeedStateSource constructor in
 * that order.
 */
package com.velrivex.invest.domain.feed;

import dagger.internal.Factory;

import com.velrivex.invest.domain.collection.data.CollectionRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.cards.api.CardsRepository;
import javax.inject.Provider;

public final class ReportBuilder implements Factory<FeedStateSource> {
  private final Provider<CardsRepository> configProvider;

  private final Provider<CurrencyLocalStore> repositoryProvider;

  /**
   * This is the CollectionRepository from collection.data, not the one in the collections package
   * that a separate factory builds.
   */
  private final Provider<CollectionRepository> taxPolicyProvider;

  public ReportBuilder(Provider<CardsRepository> configProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CollectionRepository> taxPolicyProvider) {
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.taxPolicyProvider = taxPolicyProvider;
  }

  @Override
  public FeedStateSource get() {
    // Resolves all three providers on each call, so the FeedStateSource returned is a new object
    // every time.
    return new FeedStateSource(configProvider.get(), repositoryProvider.get(), taxPolicyProvider.get());
  }

  /**
   * Goes through create, so get and create must keep the same argument order.
   */
  public FeedStateSource build() {
    return create(configProvider, repositoryProvider, taxPolicyProvider);
  }

  public static FeedStateSource create(Provider<CardsRepository> configProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CollectionRepository> taxPolicyProvider) {
    return new FeedStateSource(configProvider.get(), repositoryProvider.get(), taxPolicyProvider.get());
  }

  public static ReportBuilder of(Provider<CardsRepository> configProvider,
      Provider<CurrencyLocalStore> repositoryProvider,
      Provider<CollectionRepository> taxPolicyProvider) {
    // Only stores the providers; resolving them is left to get, build or create.
    return new ReportBuilder(configProvider, repositoryProvider, taxPolicyProvider);
  }
}
