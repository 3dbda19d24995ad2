/*
 * Stores a ready SetPrimaryEmailPresenter straight into the activity's presenter field, with no
 * null check.
 */
package com.velrivex.invest.ui.profile.email.primary;

public final class SetPrimaryEmailMembersInjector {
  public static void injectPresenter(SetPrimaryEmailActivity instance,
      SetPrimaryEmailPresenter presenter) {
    instance.presenter=presenter;
  }
}
