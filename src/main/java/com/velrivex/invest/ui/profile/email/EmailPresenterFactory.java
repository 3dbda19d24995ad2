/*
 * Produces EmailIdentityPresenter instances through EmailDetailPresenterProvider.createPresenter.
 * A Factory instance reads the activity and IdentityManager providers on each get(). The static
 * providePresenter is what EmailDetailComponentImpl calls directly with values it already has.
 */
package com.velrivex.invest.ui.profile.email;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EmailPresenterFactory implements Factory<EmailIdentityPresenter> {
  private EmailDetailPresenterProvider module;

  private Provider<BaseActivity> activityProvider;

  private Provider<IdentityManager> detailProvider;

  public EmailPresenterFactory(EmailDetailPresenterProvider module,
      Provider<BaseActivity> activityProvider, Provider<IdentityManager> detailProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.detailProvider = detailProvider;
  }

  @Override
  public EmailIdentityPresenter get() {
    return create();
  }

  /**
   * Nothing is cached: every get() or create() reads both providers again and yields a new
   * presenter.
   */
  public EmailIdentityPresenter create() {
    return createPresenter(module, activityProvider, detailProvider);
  }

  public static EmailIdentityPresenter createPresenter(EmailDetailPresenterProvider module,
      Provider<BaseActivity> activityProvider, Provider<IdentityManager> detailProvider) {
    return providePresenter(module, activityProvider.get(), detailProvider.get());
  }

  public static EmailIdentityPresenter providePresenter(EmailDetailPresenterProvider instance,
      BaseActivity activity, IdentityManager customerRepository) {
    // A null from the module's createPresenter is turned into a NullPointerException, so callers
    // never see null.
    return checkNotNull(instance.createPresenter(activity, customerRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
