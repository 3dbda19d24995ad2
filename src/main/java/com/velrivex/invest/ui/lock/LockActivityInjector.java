/*
 * Writes a LockScreenPresenter straight into a LockScreenActivity's presenter field.
 */
package com.velrivex.invest.ui.lock;

public final class LockActivityInjector {
  public static void setPresenter(LockScreenActivity instance, LockScreenPresenter presenter) {
    instance.presenter = presenter;
  }
}
