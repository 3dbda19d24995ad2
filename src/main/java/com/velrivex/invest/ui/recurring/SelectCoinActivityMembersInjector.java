/*
 * Writes a ready SelectCoinPresenter into the activity's presenter field, without checking it for
 * null.
 */
package com.velrivex.invest.ui.recurring;

public final class SelectCoinActivityMembersInjector {
  public static void injectPresenter(SelectCoinActivity instance, SelectCoinPresenter presenter) {
    instance.presenter=presenter;
  }
}
