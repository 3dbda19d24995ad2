/*
 * Stores the given SetPinPresenter in the activity's presenter field, replacing any previous
 * value.
 */
package com.velrivex.invest.ui.settings.lock;

public final class SetPinMembersInjector {
  public static void inject(SetPinActivity instance, SetPinPresenter presenter) {
    instance.presenter = presenter;
  }
}
