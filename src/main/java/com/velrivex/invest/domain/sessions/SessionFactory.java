/*
 * Creates a new ArticleRepository on each get() by resolving the single ArticleService provider
 * and passing the result to the repository constructor.
 */
package com.velrivex.invest.domain.sessions;

import com.velrivex.invest.domain.sessions.service.ArticleService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<ArticleRepository> {
  private final Provider<ArticleService> sessionProvider;

  /**
   * Holds the provider unresolved, so ArticleService is looked up only when a repository is
   * requested.
   */
  public SessionFactory(Provider<ArticleService> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ArticleRepository get() {
    return newInstance(sessionProvider);
  }

  public static SessionFactory create(Provider<ArticleService> sessionProvider) {
    return new SessionFactory(sessionProvider);
  }

  public static ArticleRepository newInstance(Provider<ArticleService> sessionProvider) {
    return new ArticleRepository(sessionProvider.get());
  }
}
