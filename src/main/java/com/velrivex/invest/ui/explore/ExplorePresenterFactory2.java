/*
 * Builds an ExplorePresenter on demand by reading an activity, a session controller and a feed
 * state source from providers and handing them to the module's createPresenter. Calls step down
 * from get to the instance createPresenter, then the static createPresenter, then
 * providePresenter, which rejects a null result. Nothing is cached, so every get reads all three
 * providers again and calls the module again.
 */
package com.velrivex.invest.ui.explore;

import com.velrivex.invest.domain.feed.FeedStateSource;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;

public final class ExplorePresenterFactory2 implements dagger.internal.Factory {
  private ExplorePresenterFactory exploreModule;

  private javax.inject.Provider<BaseActivity> contextProvider;

  private javax.inject.Provider<SessionController> modelProvider;

  private javax.inject.Provider<FeedStateSource> feedStateProvider;

  public ExplorePresenterFactory2(ExplorePresenterFactory exploreModule,
      javax.inject.Provider<BaseActivity> contextProvider, javax.inject.Provider<SessionController> modelProvider,
      javax.inject.Provider<FeedStateSource> feedStateProvider) {
    this.exploreModule = exploreModule;
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.feedStateProvider = feedStateProvider;
  }

  @Override
  public ExplorePresenter get() {
    return createPresenter();
  }

  public ExplorePresenter createPresenter() {
    return createPresenter(exploreModule, contextProvider, modelProvider, feedStateProvider);
  }

  /**
   * Needs no factory instance; the providers are read left to right: activity, then session
   * controller, then feed state.
   */
  public static ExplorePresenter createPresenter(ExplorePresenterFactory exploreModule,
      javax.inject.Provider<BaseActivity> contextProvider, javax.inject.Provider<SessionController> modelProvider,
      javax.inject.Provider<FeedStateSource> feedStateProvider) {
    return providePresenter(exploreModule, contextProvider.get(), modelProvider.get(), feedStateProvider.get());
  }

  public static ExplorePresenter providePresenter(ExplorePresenterFactory exploreModule,
      BaseActivity context, SessionController model, FeedStateSource feedState) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of passing null on.
    return dagger.internal.Preconditions.checkNotNull(exploreModule.createPresenter(context, model, feedState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
