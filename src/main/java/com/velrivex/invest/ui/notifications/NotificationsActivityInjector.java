/*
 * Writes the notifications presenter into the activity's field during injection.
 */
package com.velrivex.invest.ui.notifications;

public final class NotificationsActivityInjector {
  public static void setPresenter(
      NotificationsActivity instance, NotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
