/*
 * Creates the notifications presenter by passing an activity to
 * NotificationsPresenterFactory.providePresenter. get, getPresenter and providePresenter resolve
 * the activity provider on each call. providePresenterInstance is the entry point the component
 * uses with an activity it already holds.
 */
package com.velrivex.invest.ui.notifications;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationsPresenterFactory2 implements Factory<NotificationsPresenter> {
  private NotificationsPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  public NotificationsPresenterFactory2(NotificationsPresenterFactory module, Provider<BaseActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public NotificationsPresenter get() {
    return getPresenter();
  }

  public NotificationsPresenter getPresenter() {
    return providePresenter(module, activityProvider);
  }

  public static NotificationsPresenter providePresenter(
      NotificationsPresenterFactory module,
      Provider<BaseActivity> activityProvider) {
    return providePresenterInstance(module, activityProvider.get());
  }

  public static NotificationsPresenter providePresenterInstance(
      NotificationsPresenterFactory module,
      BaseActivity activity) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive a null presenter.
    return checkNotNull(
        module.providePresenter(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
