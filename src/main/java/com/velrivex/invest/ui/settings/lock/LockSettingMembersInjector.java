/*
 * Assigns the given presenter to the activity's presenter field, overwriting any earlier value.
 */
package com.velrivex.invest.ui.settings.lock;

public final class LockSettingMembersInjector {
  public static void inject(LockSettingActivity instance, LockSettingPresenter presenter) {
    instance.presenter = presenter;
  }
}
