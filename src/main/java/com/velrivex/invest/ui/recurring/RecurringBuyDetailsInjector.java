/*
 * Writes a presenter and a money formatter directly into a RecurringBuyDetailsActivity's fields,
 * which must be visible within this package.
 */
package com.velrivex.invest.ui.recurring;

public final class RecurringBuyDetailsInjector
{
   public static void setPresenter(RecurringBuyDetailsActivity instance, RecurringBuyDetailsPresenter presenter) {
      instance.presenter = presenter;
   }

   public static void setFormatter(RecurringBuyDetailsActivity instance, com.velrivex.invest.format.MoneyDisplayMapper formatter) {
      instance.formatter = formatter;
   }
}
