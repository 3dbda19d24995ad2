/*
 * Assigns an AddCardPresenter directly to an AddCardActivity's presenter field.
 */
package com.velrivex.invest.ui.card;

public final class AddCardActivityInjector {
  public static  void injectCard(AddCardActivity instance,AddCardPresenter param) {
    instance.presenter = param;
  }
}
