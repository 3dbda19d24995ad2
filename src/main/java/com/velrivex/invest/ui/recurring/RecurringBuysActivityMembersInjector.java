/*
 * Assigns a ready RecurringBuysPresenter to the activity's presenter field directly, with no null
 * check.
 */
package com.velrivex.invest.ui.recurring;

public final class RecurringBuysActivityMembersInjector {
  public static void injectPresenter(RecurringBuysActivity instance,
      RecurringBuysPresenter presenter) {
    instance.presenter=presenter;
  }
}
