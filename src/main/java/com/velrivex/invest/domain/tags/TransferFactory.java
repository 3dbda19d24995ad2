/*
 * Yields a new TagsManager on each get(), built from the TagsService that the stored provider
 * returns at that moment.
 */
package com.velrivex.invest.domain.tags;

import com.velrivex.invest.domain.tags.service.TagsService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransferFactory implements Factory<TagsManager> {
  private final Provider<TagsService> transferProvider;

  public TransferFactory(Provider<TagsService> transferProvider) {
    this.transferProvider = transferProvider;
  }

  @Override
  public TagsManager get() {
    return newInstance(transferProvider);
  }

  public static TransferFactory create(Provider<TagsService> transferProvider) {
    return new TransferFactory(transferProvider);
  }

  /**
   * Can be used without a factory, and it calls the provider's get() once for each manager it
   * creates.
   */
  public static TagsManager newInstance(Provider<TagsService> transferProvider) {
    return new TagsManager(transferProvider.get());
  }
}
